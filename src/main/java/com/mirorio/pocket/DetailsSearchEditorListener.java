package com.mirorio.pocket;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// Input via keyboard
class DetailsSearchEditorListener implements TextView.OnEditorActionListener 
{
	final DetailsActivity activity;
	
	DetailsSearchEditorListener(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// Enter counts on ACTION_DOWN only, as in ColorCodeEditorListener, so one press looks up
		// once. Empty input is ignored.
		if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) 
				|| (actionId == EditorInfo.IME_ACTION_DONE))
		{
			// User pressed Enter or Done, read value from text view
			String callsign = activity.callsignInput.getText().toString();
			
			if (!callsign.equals(""))
			{
				// Store callsign
				activity.callsignView.setText(callsign); 
				
				// Hide comment field
				activity.commentsView.setVisibility(View.GONE);
				
				// Get details via callsign			
				activity.lookupCallsign(callsign);
			}
		}
		
		return false;	// pass on to other listeners.
	}    	
}
