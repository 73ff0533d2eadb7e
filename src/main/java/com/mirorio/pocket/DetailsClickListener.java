/*
 * Opens the details screen when a spot row is tapped, passing the row's callsign and message text
 * as "callsign" and "comments" intent extras. A row whose callsign text is empty is ignored.
 */
package com.mirorio.pocket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DetailsClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity owner;

	DetailsClickListener(MainActivity owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		String callsign = ((TextView)view.findViewById(R.id.textViewCallsign)).getText().toString();

		if (!callsign.equals(""))
		{
			//strip the "-@" suffix from the callsign
			if (callsign.contains("-@")) callsign = callsign.substring(0, callsign.indexOf("-@"));
			// Set on the owner before the new screen starts, so the owner can read the flag as the
			// switch happens.
			owner.launchingActivity = true;
			String comments = ((TextView)view.findViewById(R.id.textViewMessage)).getText().toString();
			Intent detailsIntent = new Intent (owner, DetailsActivity.class);
			detailsIntent.putExtra("callsign", callsign);
			detailsIntent.putExtra("comments", comments);
			owner.startActivity(detailsIntent);
		}
	}

}
