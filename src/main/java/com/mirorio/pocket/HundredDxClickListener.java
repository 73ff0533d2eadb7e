/*
 * While no load is running, switches the list to the limited spots URL, clears both spinner flags,
 * retitles the toolbar and replaces any pending fetch with one due in 200 ms.
 */
package com.mirorio.pocket;

import android.view.View;

class HundredDxClickListener implements View.OnClickListener
{
	final MainActivity owner;

	HundredDxClickListener(MainActivity owner_)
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
			owner.toolbar.setTitle("DXPocket - 100 DX");

			owner.url = ThemeUtils.spotsLimitUrl;

			owner.delayHandler.removeCallbacks(owner.fetchRunnable);
			owner.delayHandler.postDelayed(owner.fetchRunnable, 200);
		}
	}
}
