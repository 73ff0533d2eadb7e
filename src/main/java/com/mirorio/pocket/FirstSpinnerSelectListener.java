/*
 * When a band is picked, gets its URL from the owner with the band flag set to true. If a URL
 * comes back, it updates the toolbar title and schedules a fetch in 200 ms.
 */
package com.mirorio.pocket;

import android.view.View;
import android.widget.AdapterView;

class FirstSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity owner;

	FirstSpinnerSelectListener(MainActivity owner_)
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
			String selectedBand = (String)owner.bandSpinner.getSelectedItem();
			owner.url = owner.getUrlForBand(selectedBand, true);
			// An empty URL leaves the current list, title and schedule unchanged.
			if (!owner.url.equals(""))
			{
				owner.toolbar.setTitle("DXPocket - "+selectedBand);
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
