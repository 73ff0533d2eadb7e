package com.mirorio.pocket;

import android.view.View;

/**
 * Toggles the drawer popup, anchored at the "more" text view.
 */
class MoreToggleListener implements View.OnClickListener
{
	final MainActivity owner;

	MoreToggleListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.drawerAdapter.isShowing())
		{
			owner.drawerAdapter.dismiss();
		}
		else
		{
			owner.drawerAdapter.show(owner.findViewById(R.id.textViewMore));
		}
	}
}
