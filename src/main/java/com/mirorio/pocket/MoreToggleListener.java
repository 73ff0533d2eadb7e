package com.mirorio.pocket;

import android.view.View;

/**
 * Toggles the More popup menu, anchored at the "more" text view.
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
		if (owner.moreMenu.isShowing())
		{
			owner.moreMenu.dismiss();
		}
		else
		{
			owner.moreMenu.show(owner.findViewById(R.id.textViewMore));
		}
	}
}
