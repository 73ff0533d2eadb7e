package com.mirorio.pocket;

import android.view.View;

//Listener for back button
class DetailsBackListener implements View.OnClickListener
{
	// Reference to parent activity
	final DetailsActivity activity;
	
	DetailsBackListener(DetailsActivity activity)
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
