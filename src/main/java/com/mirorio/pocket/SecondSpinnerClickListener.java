/*
 * Opens the mode spinner. On the first tap after any other control was used, it resets the
 * selection to the placeholder entry 0, so picking a real mode counts as a change. It also clears
 * the band flag.
 */
package com.mirorio.pocket;

import android.view.View;

class SecondSpinnerClickListener implements View.OnClickListener
{
	final MainActivity owner;

	SecondSpinnerClickListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		if (!owner.modeSpinnerOpened)
		{
			owner.modeSpinner.setSelection(0);
		}
		owner.modeSpinnerOpened = true;
		owner.bandSpinnerOpened = false;
		if (!owner.paused)
		{
			owner.modeSpinner.performClick();
		}
	}
}
