/*
 * Opens the band spinner. On the first tap after any other control was used, it resets the
 * selection to the placeholder entry 0, so picking a real band counts as a change. It also clears
 * the mode spinner flag.
 */
package com.mirorio.pocket;

import android.view.View;

class FirstSpinnerClickListener implements View.OnClickListener
{
	final MainActivity owner;

	FirstSpinnerClickListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		if (!owner.bandSpinnerOpened)
		{
			owner.bandSpinner.setSelection(0);
		}
		owner.bandSpinnerOpened = true;
		owner.modeSpinnerOpened = false;
		if (!owner.paused)
		{
			owner.bandSpinner.performClick();
		}
	}
}
