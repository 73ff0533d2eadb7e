/*
 * When a mode is picked, gets its URL from the owner with the flag set to false, where the band
 * listener passes true. If a URL comes back, it retitles the toolbar and schedules a fetch in 200
 * ms.
 */
package com.mirorio.pocket;

import android.view.View;
import android.widget.AdapterView;

class SecondSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity owner;

	SecondSpinnerSelectListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the placeholder the click listener resets to, so selecting it loads
		// nothing.
		if (position > 0)
		{
			String selectedMode = (String)owner.modeSpinner.getSelectedItem();
			owner.url = owner.getUrlForBand(selectedMode, false);
			// An empty URL leaves the current list, title and schedule unchanged.
			if (!owner.url.equals(""))
			{

				owner.toolbar.setTitle("DXPocket - "+selectedMode);
				owner.delayHandler.removeCallbacks(owner.fetchRunnable);
				owner.delayHandler.postDelayed(owner.fetchRunnable, 200);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
