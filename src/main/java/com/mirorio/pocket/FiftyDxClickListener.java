/*
 * Switches the list to the spots URL and schedules a fetch 200 ms later, but only when no load is
 * running. It clears both spinner flags, so the next spinner tap resets that spinner's selection.
 */
package com.mirorio.pocket;

import android.view.View;

class FiftyDxClickListener implements View.OnClickListener
{
	final MainActivity owner;

	FiftyDxClickListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		if (!owner.paused)
		{
			owner.bandSpinnerOpened = false;
			owner.modeSpinnerOpened = false;
			owner.toolbar.setTitle("DXPocket - 50 DX");

			owner.url = ThemeUtils.spotsUrl;

			// Dropping any pending fetch first means several quick taps lead to a single load.
			owner.delayHandler.removeCallbacks(owner.fetchRunnable);
			owner.delayHandler.postDelayed(owner.fetchRunnable, 200);
		}
	}
}
