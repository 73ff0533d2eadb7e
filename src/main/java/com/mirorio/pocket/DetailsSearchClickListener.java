/*
 * On click, shows the callsign typed into DetailsActivity's input, hides the comments view and
 * starts a lookup for it.
 */
package com.mirorio.pocket;

import android.view.View;

class DetailsSearchClickListener implements View.OnClickListener
{
	final DetailsActivity activity;
	
	DetailsSearchClickListener(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		String callsign = activity.callsignInput.getText().toString(); 
		
		// Only the exact empty string is skipped; whitespace is passed on untrimmed.
		if (!callsign.equals(""))
		{
			// Store new callsign
			activity.callsignView.setText(callsign); 
			
			// Hide comment field
			activity.commentsView.setVisibility(View.GONE);
			
			// Get details via callsign
			activity.lookupCallsign(callsign);			
		}
	}
}
