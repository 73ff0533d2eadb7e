/*
 * Edits three saved filter slots, each made of a checkbox, a title and a URL, stored in the
 * default SharedPreferences under filterNenable, filterNtitle and filterNurl. onCreate loads the
 * stored values and wires each create icon to open FilterActivity with that slot's current URL.
 * Request codes 0 to 2 let onActivityResult put the returned URL into the matching field. Save
 * validates the slots in order and writes and closes only if all of them pass. Back asks for
 * confirmation when any field is dirty or a checkbox differs from its loaded state.
 */
package com.mirorio.pocket;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class FiltersActivity extends android.support.v7.app.AppCompatActivity {

	private ClearEditText title1Edit, title2Edit, title3Edit, url1Edit, url2Edit, url3Edit;
	private CheckBox filter1Box, filter2Box, filter3Box;
	/**
	 * Checkbox states captured right after loading, which onBackPressed compares with the live
	 * checkboxes.
	 */
	private boolean filter1Enabled, filter2Enabled, filter3Enabled;
	
	/**
	 * Request codes that tell onActivityResult which URL field receives the returned filter.
	 */
	private final int filterRequest1 = 0, filterRequest2 = 1, filterRequest3 = 2;
	
	private CoordinatorLayout snackbarParent;



	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filters);
		
		// Set up the toolbar.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        // Show back arrow in toolbar.
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
		
        // Set colours.
		toolbar.setBackgroundColor(ThemeUtils.primaryColor);
		toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);

		// Set up listener for when the toolbar back icon is clicked.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancelling returns the original intent, which onActivityResult ignores because
				// only RESULT_OK is handled.
				FiltersActivity.this.setResult(RESULT_CANCELED, getIntent());
				FiltersActivity.this.finish();
			}
		});
        
		filter1Box = (CheckBox)findViewById(R.id.checkBoxFilter1);
		filter2Box = (CheckBox)findViewById(R.id.checkBoxFilter2);
		filter3Box = (CheckBox)findViewById(R.id.checkBoxFilter3);
		
		title1Edit = (ClearEditText)findViewById(R.id.editTextTitle1);
		title2Edit = (ClearEditText)findViewById(R.id.editTextTitle2);
		title3Edit = (ClearEditText)findViewById(R.id.editTextTitle3);
		
		url1Edit = (ClearEditText)findViewById(R.id.editTextUrl1);
		url2Edit = (ClearEditText)findViewById(R.id.editTextUrl2);
		url3Edit = (ClearEditText)findViewById(R.id.editTextUrl3);
		
		title1Edit.setIcon(R.drawable.clear);
		title2Edit.setIcon(R.drawable.clear);
		title3Edit.setIcon(R.drawable.clear);
		
		url1Edit.setIcon(R.drawable.clear);
		url2Edit.setIcon(R.drawable.clear);
		url3Edit.setIcon(R.drawable.clear);
		
		snackbarParent = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

		// Must run after the fields are looked up, since it writes into them and snapshots the
		// checkbox states.
		loadPreferences();
		
		ImageView imageView1 = (ImageView)findViewById(R.id.imageViewCreate1);
		// Each button passes its URL field's current text to FilterActivity, not this tag.
		imageView1.setTag(url1Edit.getText().toString());
		imageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(FiltersActivity.this, FilterActivity.class);
				// The text is read at click time, so any URL typed since loading is what
				// FilterActivity parses.
				intent.putExtra("URL_FILTER", url1Edit.getText().toString());
				startActivityForResult(intent, filterRequest1);
				
			}
		});
		ImageView imageView2 = (ImageView)findViewById(R.id.imageViewCreate2);
		imageView2.setTag(url2Edit.getText().toString());
		imageView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(FiltersActivity.this, FilterActivity.class);
				intent.putExtra("URL_FILTER", url2Edit.getText().toString());
				startActivityForResult(intent, filterRequest2);
				
			}
		});
		ImageView imageView3 = (ImageView)findViewById(R.id.imageViewCreate3);
		imageView3.setTag(url3Edit.getText().toString());
		imageView3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(FiltersActivity.this, FilterActivity.class);
				intent.putExtra("URL_FILTER", url3Edit.getText().toString());
				startActivityForResult(intent, filterRequest3);
				
			}
		});
		
		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		
		ThemeUtils.applyStatusBarStyle(getWindow());
		
	}



	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_filters, menu);
		return true;
	}
	


	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		boolean bHandled;
		if (id == R.id.actionSave) {
			savePreferences();
			bHandled = true;
		}
		else
			bHandled = super.onOptionsItemSelected(item);
		return bHandled;
	}



	/**
	 * Shows a long snackbar whose text has a warning icon on its left, spaced 40 px from the text.
	 */
	private void showSnackbar(String msg) {
		
	     Snackbar sb = Snackbar.make(snackbarParent, msg, Snackbar.LENGTH_LONG);
	     TextView textView = (TextView)sb.getView().findViewById(R.id.snackbar_text);
	     textView.setGravity(Gravity.CENTER_VERTICAL);
	     textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning, 0, 0, 0);
	     textView.setCompoundDrawablePadding(40);
	     sb.show();
	     
	}
	
	
	
	/**
	 * An unchecked slot always passes. A checked slot needs both a title and a URL, and a missing
	 * title is reported and focused before a missing URL.
	 */
	private boolean validateFilter(CheckBox chkBox, EditText txtTitle, EditText txtUrl) {
		
		boolean bRet = true;
		if (chkBox.isChecked()) {
			String title = txtTitle.getText().toString();
			String url = txtUrl.getText().toString(); 
			if (title.equals("") || url.equals("")) {
				bRet = false;
				if (title.equals("")) {
					showSnackbar("Please enter valid Title");
					txtTitle.requestFocus();
				}
				else if (url.equals("")) {
					showSnackbar("Please enter valid URL");
					txtUrl.requestFocus();
				}
			}
		}
		return bRet;	
	}
	
	
	
	private void loadPreferences() {
		
		// Stored strings that are empty leave the field with its layout text.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Load the prefs.
		filter1Box.setChecked(sp.getBoolean("filter1enable", false));
		filter2Box.setChecked(sp.getBoolean("filter2enable", false));
		filter3Box.setChecked(sp.getBoolean("filter3enable", false));
		String strTitle = sp.getString("filter1title", "");
		if (!strTitle.equals("")) title1Edit.setText(strTitle);
		String strUrl = sp.getString("filter1url", "");
		if (!strUrl.equals("")) url1Edit.setText(strUrl);
		strTitle = sp.getString("filter2title", "");
		if (!strTitle.equals("")) title2Edit.setText(strTitle);
		strUrl = sp.getString("filter2url", "");
		if (!strUrl.equals("")) url2Edit.setText(strUrl);
		strTitle = sp.getString("filter3title", "");
		if (!strTitle.equals("")) title3Edit.setText(strTitle);
		strUrl = sp.getString("filter3url", "");
		if (!strUrl.equals("")) url3Edit.setText(strUrl);
		
		// The loaded titles do not count as modifications.
		title1Edit.setDirty(false);
		title2Edit.setDirty(false);
		title3Edit.setDirty(false);
		
		// The loaded urls do not count as modifications.
		url1Edit.setDirty(false);
		url2Edit.setDirty(false);
		url3Edit.setDirty(false);
		
		// Snapshot taken after the checkboxes are set from preferences, so an unchanged screen
		// counts as unmodified.
		filter1Enabled = filter1Box.isChecked();
		filter2Enabled = filter2Box.isChecked();
		filter3Enabled = filter3Box.isChecked();
		
	}
	
	
	
	/**
	 * Validates the three filters in turn, copies them into SharedPreferences
	 * and closes the activity once all of them are valid.
	 */
	final void savePreferences() {
		
		// Values put on the editor are stored only by apply below. If any slot fails validation,
		// the method returns without applying, so nothing is saved and the activity stays open.
		SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		
		// Filter 1.
		if (validateFilter(filter1Box, title1Edit, url1Edit)) {
			spe.putString("filter1title", title1Edit.getText().toString());
			spe.putString("filter1url", url1Edit.getText().toString());
			// The enable flag is written even when false, so an unchecked slot's title and URL are
			// saved as typed, empty or not.
			spe.putBoolean("filter1enable", filter1Box.isChecked());
			
			// Filter 2.
			if (validateFilter(filter2Box, title2Edit, url2Edit)) {
				spe.putString("filter2title", title2Edit.getText().toString());
				spe.putString("filter2url", url2Edit.getText().toString());		
				spe.putBoolean("filter2enable", filter2Box.isChecked());
				
				// Filter 3.
				if (validateFilter(filter3Box, title3Edit, url3Edit)) {
					spe.putString("filter3title", title3Edit.getText().toString());
					spe.putString("filter3url", url3Edit.getText().toString());
					spe.putBoolean("filter3enable", filter3Box.isChecked());
					// apply commits all nine values together; finish then closes without returning
					// a result.
					spe.apply();
					finish();
				}	
			}
		}
		
	}
	
 	
	
	/**
	 * Only RESULT_OK is handled, and FilterActivity sets that only from its save action.
	 */
	@Override synchronized public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		String result;
		
		if (resultCode == RESULT_OK) {
            result = data.getStringExtra("URL_FILTER");
    		if (requestCode == filterRequest1) {
                // An empty returned string leaves the field's current text unchanged.
                if (!result.equals("")) url1Edit.setText(result);
    		}
    		else if (requestCode == filterRequest2) {
                if (!result.equals("")) url2Edit.setText(result);
    		}
    		else if (requestCode == filterRequest3) {
                if (!result.equals("")) url3Edit.setText(result);
    		}
		}
		
	}

	

	@Override public void onBackPressed() {

		// Any dirty edit field, or any checkbox differing from its loaded state, triggers the
		// confirmation dialog.
		if (title1Edit.getDirty() || title2Edit.getDirty() || title3Edit.getDirty() ||
			url1Edit.getDirty() || url2Edit.getDirty() || url3Edit.getDirty() ||
			(filter1Enabled != filter1Box.isChecked()) || (filter2Enabled != filter2Box.isChecked()) ||
			(filter3Enabled != filter3Box.isChecked())) {
				
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.stringYes, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
					// Yes runs the default back behaviour, leaving without saving.
					FiltersActivity.super.onBackPressed();
				}
			});
			builder.setNegativeButton(R.string.stringNo, new DialogInterface.OnClickListener() {
			    // No only closes the dialog, keeping the edits on screen.
			    public void onClick(DialogInterface dialog, int id) {}
			});
			builder.setTitle(getResources().getString(R.string.stringAppName));
			builder.setMessage(getResources().getString(R.string.stringFiltersModified));
			builder.create().show();
		}
		else
			super.onBackPressed();
		
	}  

}
