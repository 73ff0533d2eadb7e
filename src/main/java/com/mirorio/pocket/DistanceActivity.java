/*
 * Runs a screen that takes a local and a distant locator and shows bearing and distance in
 * nautical miles, statute miles and kilometers. onCreate themes the toolbar, gives each locator
 * field a clear icon with its own reset listener, and puts back the last locators saved under the
 * default preference keys "locLocal" and "locDistant". The calculate button is handed to
 * DistanceCalcListener with this activity. The views are package-visible fields, so listener
 * classes in this package can reach them, and showWarningSnackbar is there for reporting problems
 * to the user.
 */
package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DistanceActivity extends AppCompatActivity
{
	ClearEditText localLocatorInput;
	ClearEditText distantLocatorInput;
	TextView bearingView;
	TextView nauticalView;
	TextView statuteView;
	TextView kilometersView;
	private CoordinatorLayout coordinatorLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distance);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar ab = getSupportActionBar();
		
		if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
		
		toolbar.setBackgroundColor(ThemeUtils.primaryColor);
		toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
		toolbar.setNavigationOnClickListener(new DistanceBackListener(this));
		
		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		ThemeUtils.applyStatusBarStyle(getWindow());
		
		localLocatorInput = findViewById(R.id.editLocalLocator);
		localLocatorInput.setIcon(R.drawable.clear);
		localLocatorInput.setClearTextListener(new LocalLocatorReset(this));
		
		distantLocatorInput = findViewById(R.id.editDistantLocator);
		distantLocatorInput.setIcon(R.drawable.clear);
		distantLocatorInput.setClearTextListener(new DistantLocatorReset(this));
		
		bearingView = findViewById(R.id.textViewBearing);
		nauticalView = findViewById(R.id.textViewNautical);
		statuteView = findViewById(R.id.textViewStatute);
		kilometersView = findViewById(R.id.textViewKilometers);
		
		coordinatorLayout = findViewById(R.id.coordinatorLayout);
		
		// A saved locator is put back only when it is not empty, so a missing key leaves the field
		// as the layout defines it.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String stored = sp.getString("locLocal", "");
		
		if ( ! stored.equals("")) localLocatorInput.setText(stored);
		
		stored = sp.getString("locDistant", "");
		if ( ! stored.equals("")) distantLocatorInput.setText(stored);
		
		Button calcButton = findViewById(R.id.buttonSearch);
		calcButton.setOnClickListener(new DistanceCalcListener(this));
	}
	
	/**
	 * Must be called only after onCreate has set coordinatorLayout. It finds the message view
	 * through the design library's snackbar_text id, centres the text vertically and puts a
	 * warning icon to its left, 40 pixels away.
	 */
	void showWarningSnackbar(String message)
	{
		Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
		View sbView = snackbar.getView();
		TextView textView = sbView.findViewById(R.id.snackbar_text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning, 0, 0, 0);
		textView.setCompoundDrawablePadding(40);
		snackbar.show();
	}
}
