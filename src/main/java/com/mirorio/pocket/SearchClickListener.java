/*
 * Opens the search screen for a result under request code 12, first closing the start-side drawer
 * if it is open.
 */
package com.mirorio.pocket;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

class SearchClickListener implements View.OnClickListener
{
	final MainActivity owner;

	SearchClickListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.drawerLayout.isDrawerOpen(Gravity.START))
		{
			owner.drawerLayout.closeDrawer(Gravity.START);
		}
		Intent searchIntent = new Intent(owner, SearchActivity.class);
		// The result comes back to the owner's onActivityResult with request code 12.
		owner.startActivityForResult(searchIntent, 12);
	}
}
