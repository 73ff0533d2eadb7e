package com.mirorio.pocket;

import android.view.View;

//Listener for back button
class SettingsBackListener implements View.OnClickListener
{
	// Reference to parent activity
	final SettingsActivity activity;
	
	SettingsBackListener(SettingsActivity activity)
	{
		// Store reference to parent activity
		this.activity = activity;
	}
	
	/**
	 * The toolbar back button reuses the activity's back handling, so both paths behave alike.
	 */
	@Override
	public void onClick(View v) 
	{
		// Hardware back to be triggered
		activity.onBackPressed();
	}
}
