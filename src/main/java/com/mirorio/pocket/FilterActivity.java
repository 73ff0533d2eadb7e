/*
 * Lets the user build a spot-list query by toggling buttons, and returns it to the caller as the
 * URL_FILTER extra. onCreate fills a table with include rows and exclude rows for the modes and
 * bands, then rows of feature flags, keeping each group's buttons in its own list. applyUrlFilter
 * then reads the incoming URL_FILTER and checks the buttons whose tags it names. Save walks the
 * three lists in the order they were filled to rebuild a query on ThemeUtils.spotsUrl, and clear
 * unchecks everything. Parsing and saving both rely on the modes being the first three entries of
 * the include and exclude lists.
 */
package com.mirorio.pocket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class FilterActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * These become the first three buttons of both the include and exclude lists, which
	 * saveFilter's i < 3 test depends on.
	 */
	private String[] modeNames = new String[] {"PHONE", "CW", "DIGI"};
	/**
	 * Each name becomes a tag with its whitespace removed, so "1.8 MHZ" is written and matched as
	 * "1.8MHZ"; the 30 names fill exactly 10 rows of three.
	 */
	private String[] bandNames = new String[] {"HF", "1.8 MHZ", "3.5 MHZ", "5 MHZ", "7 MHZ", "10 MHZ", "14 MHZ", "18 MHZ", "21 MHZ", 
		"24 MHZ", "28 MHZ", "WARC", "VHF", "UHF", "SHF", "50 MHZ", "70 MHZ", "144 MHZ", "220 MHZ", "430 MHZ", "1.2 GHZ", "2.3 GHZ",
		"3.4 GHZ", "5.6 GHZ", "10 GHZ", "24 GHZ", "47 GHZ", "LF", "137 KHZ", "472 KHZ"};
	/**
	 * Lowercased tags become query keys such as "iota=true", except "Satellite", which is written
	 * and read as "sat".
	 */
	private String[] featureNames = new String[] {"IOTA", "Mobile", "Satellite", "Portable", "QRP", "Beacon"};
	
	/**
	 * Raw lists of ColorToggleButton filled in table order: include and exclude each hold the
	 * three modes followed by the bands, and flags holds the features.
	 */
	private ArrayList includeButtons, excludeButtons, flagButtons;
	


	/**
	 * Unlike the toolbar arrow, this sets no result explicitly before the activity closes.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
	}  
	
	@Override public void onCreate(Bundle savedInstanceState) {
		
		int rowBase;
		TableRow tableRow = null;
		TableRow.LayoutParams params;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filter);
		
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
				// Cancelling hands back the launching intent unchanged, so the caller's
				// onActivityResult ignores it.
				FilterActivity.this.setResult(RESULT_CANCELED, getIntent());
				FilterActivity.this.finish();
			}
		});
        
        // Created before the table is built because addFilterButtons appends to them and
        // applyUrlFilter reads them afterwards.
        includeButtons = new ArrayList();
        excludeButtons = new ArrayList();
        flagButtons = new ArrayList();
        
		TableLayout tableLayout = (TableLayout)findViewById(R.id.tableLayoutFilters);
		
		float density = getResources().getDisplayMetrics().density;
		// Converts 5 dp to pixels; at density 2.0 this is 10 px.
		int margin = (int)(5 * density);
		
		// Add the table rows and columns.
		rowBase = 1;
		// One params object is shared by every button: width 0 with weight 0.3 gives each of the
		// up to three buttons in a row an equal share, and the height is 32 dp.
		params = new TableRow.LayoutParams();
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		params.width = 0;
		params.height = (int)(32 * density);
		params.weight = 0.3f;
		// Inserting starts at index 1 of the table, so TableLayout.addView needs the layout to
		// hold at least one child already. The three modes fill row 1, and the call returns 2.
		rowBase = addFilterButtons(tableLayout, params, modeNames, rowBase, 1); 
		tableRow = new TableRow(this);
		tableRow.setPadding(0, margin, 0, margin);
		// Spacer row at index 2; the 30 bands then fill rows 3 to 12, and the call returns 13.
		tableLayout.addView(tableRow, rowBase);
		rowBase = addFilterButtons(tableLayout, params, bandNames, rowBase + 1, 1);
		// Starting one past the returned index skips index 13, leaving there the existing layout
		// child that the earlier inserts pushed down. The exclude section therefore follows it.
		rowBase = addFilterButtons(tableLayout, params, modeNames, rowBase + 1, 0); 
		tableRow = new TableRow(this);
		tableRow.setPadding(0, margin, 0, margin);
		tableLayout.addView(tableRow, rowBase);
		rowBase = addFilterButtons(tableLayout, params, bandNames, rowBase + 1, 0);
		// Type -1 falls to the flags branch of addFilterButtons.
		addFilterButtons(tableLayout, params, featureNames, rowBase + 1, -1);
		
		// See if the URL has already been created, so that it can be populated.
		applyUrlFilter();
		
		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		
		ThemeUtils.applyStatusBarStyle(getWindow());
		
	}



	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_filter, menu);
		return true;
	}
	


	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean bHandled;
		if (item.getItemId() == R.id.actionSave) {
			saveFilter();
			bHandled = true;
		}
		else if (item.getItemId() == R.id.actionClear) {
			clearAll();
			bHandled = true;
		}
		else bHandled = super.onOptionsItemSelected(item);
		return bHandled;
	}	
	
	
	
	/**
	 * Inserts one row at the given index for every three names and returns the index after the
	 * last row. buttonType 1 puts buttons in the include list, 0 in the exclude list and anything
	 * else in the flags list.
	 */
	private int addFilterButtons(TableLayout tableLayout, TableRow.LayoutParams params, String names[], int rowBase, int buttonType) {
	
		int row, col;
		ColorToggleButton btn;
		TableRow tableRow = null;
		
		col = 0;
		row = rowBase;
		for (String s : names) {
			
			// Add the table rows.
			if (col == 0) {
				// A row is created only when col is 0, so tableRow is set before the first addView
				// below.
				tableRow = new TableRow(this);
				tableLayout.addView(tableRow, row);
				row++;
			}

			// Add the button.
			btn = new ColorToggleButton(this);
			btn.setText(s);
			// Tags, not button texts, are what the URL code matches and writes.
			btn.setTag(s.replaceAll("\\s", ""));
			btn.setPadding(0, 0, 0, 0);
			btn.setLayoutParams(params);
			if (buttonType == 1) {
				btn.setOnClickListener(new FilterCheckListener(this));
				includeButtons.add(btn);
			}
			else if (buttonType == 0) {
				btn.setActiveBackColor(2); // Change active background color for "Exclude".
				btn.setOnClickListener(new FilterUncheckListener(this));
				excludeButtons.add(btn);
			}
			else {
				btn.setActiveBackColor(3); // Change active background color for "Flags".
				btn.setOnClickListener(new FilterToggleListener(this));
				flagButtons.add(btn);
			}
			tableRow.addView(btn);
			
			col++;
			// Wraps after three buttons, so 6 flags from index 15 fill rows 15 and 16 and return
			// 17.
			if (col == 3) col = 0;
		}
		return row;
	}
	
	
	
	/**
	 * Linear scan that unchecks only the first exclude button with this tag and does nothing when
	 * no tag matches.
	 */
	void uncheckExclude(String tag) {
		
		// Ensure that an item which is checked in the include field cannot also be excluded.
		int size = excludeButtons.size();
		for (int i = 0; i < size; i++) {
			ColorToggleButton btn = (ColorToggleButton)excludeButtons.get(i);
			if (btn != null) {
				if (btn.getTag().equals(tag)) {
					btn.setChecked(false);
					break;
				}
			}
		}
		
	}
	
	
	
	/**
	 * Adds a separator only when the builder already has content, so "CW" then "DIGI" gives
	 * "CW,DIGI".
	 */
	private void appendComma(StringBuilder strBuilder, String s) {

		if (strBuilder.length() > 0) strBuilder.append(",");
		strBuilder.append(s);
		
	}
	
	
	
	/**
	 * Splits a comma list and checks the button whose tag exactly equals each word. Each word
	 * checks at most one button, and unknown words are ignored; for example, "14MHZ,7MHZ" checks
	 * those two bands.
	 */
	private void checkTags(ArrayList buttons, String value) {

		int size = buttons.size();
		
		String[] words = value.split(",");
		for (String word : words) {
			for (int i = 0; i < size; i++) {
				ColorToggleButton btn = (ColorToggleButton)buttons.get(i);
				if (btn != null) {
					if (word.equals(btn.getTag().toString())) {
						btn.setChecked(true);
						break;
					}
				}
			}
		}
		
	}
	
	
	
	/**
	 * Mirror of uncheckExclude for the include list.
	 */
	void uncheckInclude(String tag) {
		
		// Ensure that an item which is checked in the exclude field cannot also be included.
		int size = includeButtons.size();
		for (int i = 0; i < size; i++) {
			ColorToggleButton btn = (ColorToggleButton)includeButtons.get(i);
			if (btn != null) {
				if (btn.getTag().equals(tag)) {
					btn.setChecked(false);
					break;
				}
			}
		}
			
	}
	
	
	
	private void appendAmpersand(StringBuilder strBuilder, String s) {
		
		if (strBuilder.length() > 0) strBuilder.append("&");
		strBuilder.append(s);
		
	}
	
	
	
	/**
	 * Compares against the lowercased tag, so "iota" matches the "IOTA" button.
	 */
	private void checkFlag(String value) {
		
		int size = flagButtons.size();
		for (int i = 0; i < size; i++) {
			ColorToggleButton btn = (ColorToggleButton)flagButtons.get(i);
			if (btn != null) {
				if (value.equals(btn.getTag().toString().toLowerCase())) {
					btn.setChecked(true);
					break;
				}
			}
		}

	}
	
	
	
	/**
	 * Runs once in onCreate after the buttons exist. A missing or empty URL_FILTER leaves every
	 * button unchecked.
	 */
	private void applyUrlFilter() {

		String url, include_modes, include, exclude_modes, exclude;
		
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

    		url = extras.getString("URL_FILTER");
    		if (url != null && !url.equals("")) {
    			
            	// Isolate the include modes.
    			include_modes = "";
				if (url.contains("include_modes=")) {
					// 14 is the length of "include_modes=", and the value runs to the next '&'.
					// For example, "include_modes=CW,DIGI&include=14MHZ" yields "CW,DIGI".
					include_modes = url.substring(url.indexOf("include_modes=") + 14);
					if (include_modes.contains("&")) include_modes = include_modes.substring(0, include_modes.indexOf("&"));
				}
				
				// Check any matching toggle buttons.
				if (!include_modes.isEmpty()) {
	            	int size = includeButtons.size();
	            	for (int i = 0; i < size; i++) {
			        	ColorToggleButton btn = (ColorToggleButton)includeButtons.get(i);
			        	if (btn != null) {
			        		String tag = btn.getTag().toString();
			        		// Uses substring containment rather than splitting, tested against
			        		// every include button, bands included.
			        		if (include_modes.contains(tag)) btn.setChecked(true);
			        	}
	            	}
				}
				
            	// Isolate the exclude modes.
				exclude_modes = "";
				if (url.contains("exclude_modes=")) {
					exclude_modes = url.substring(url.indexOf("exclude_modes=") + 14);
					if (exclude_modes.contains("&")) exclude_modes = exclude_modes.substring(0, exclude_modes.indexOf("&"));
				}
				
				// Check any matching toggle buttons.
				if (!exclude_modes.isEmpty()) {
	            	int size = excludeButtons.size();
	            	for (int i = 0; i < size; i++) {
			        	ColorToggleButton btn = (ColorToggleButton)excludeButtons.get(i);
			        	if (btn != null) {
			        		String tag = btn.getTag().toString();
			        		if (exclude_modes.contains(tag)) btn.setChecked(true);
			        	}
	            	}
				}
				
            	// Isolate the include bands.
				include = "";
				if (url.contains("include=")) {
					// 8 is the length of "include=". "include_modes=" does not contain "include=",
					// so this locates only the band list.
					include = url.substring(url.indexOf("include=") + 8);
					if (include.contains("&")) include = include.substring(0, include.indexOf("&"));
				}
				
				// Process the include bands.
				if (!include.isEmpty()) {
		            // Bands are matched exactly through checkTags, unlike the substring test used
		            // for modes.
		            checkTags(includeButtons, include);
				}
				
            	// Isolate the exclude bands.
				exclude = "";
				if (url.contains("exclude=")) {
					exclude = url.substring(url.indexOf("exclude=") + 8);
					if (exclude.contains("&")) exclude = exclude.substring(0, exclude.indexOf("&"));
				}
				
				// Process the exclude bands.
				if (!exclude.isEmpty()) {
		            checkTags(excludeButtons, exclude);
				}
				
				// Flags.
				if (url.contains("iota=true")) checkFlag("iota");
				// The query key is "sat", while the button's tag is "Satellite".
				if (url.contains("sat=true")) checkFlag("satellite");
				if (url.contains("mobile=true")) checkFlag("mobile");
				if (url.contains("portable=true")) checkFlag("portable");
				if (url.contains("qrp=true")) checkFlag("qrp");
				if (url.contains("beacon=true")) checkFlag("beacon");
				
			}
        }
		
	}
	
	
	
	/**
	 * Unchecks every button in all three lists; it does not touch the table rows or the intent.
	 */
	private void clearAll() {

		int size = includeButtons.size();
		ColorToggleButton btn;
		
		for (int i = 0; i < size; i++) {
			btn = (ColorToggleButton)includeButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) btn.setChecked(false);
			}
		}

		size = excludeButtons.size();
		for (int i = 0; i < size; i++) {
			btn = (ColorToggleButton)excludeButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) btn.setChecked(false);
			}
		}
		
		size = flagButtons.size();
		for (int i = 0; i < size; i++) {
			btn = (ColorToggleButton)flagButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) btn.setChecked(false);
			}
		}
		
	}
	
	
	
	/**
	 * Builds the query from checked buttons and returns it on the launching intent with RESULT_OK.
	 */
	private void saveFilter() {
		
		int size;
		String url;
		ColorToggleButton btn;
		StringBuilder urlBuilder = new StringBuilder();

		StringBuilder includeModes = new StringBuilder();
		StringBuilder includeBands = new StringBuilder();
		StringBuilder excludeModes = new StringBuilder();
		StringBuilder excludeBands = new StringBuilder();
		StringBuilder flags = new StringBuilder();
		
		// The first three buttons of each list are the modes, the rest are the bands.
		size = includeButtons.size();
		for (int i = 0; i < size; i++) {

			btn = (ColorToggleButton)includeButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) {
				
					String tag = btn.getTag().toString();
					if (!tag.isEmpty()) {

						// Index decides the section: the first three entries of each list are the
						// modes, and the rest are bands.
						if (i < 3) {
							appendComma(includeModes, tag);
						}
						else {
							appendComma(includeBands, tag);
						}
						
					}
				}				
			}
		}

		size = excludeButtons.size();
		for (int i = 0; i < size; i++) {

			btn = (ColorToggleButton)excludeButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) {
				
					String tag = btn.getTag().toString();
					if (!tag.isEmpty()) {
						if (i < 3) {
							appendComma(excludeModes, tag);
						}
						else {
							appendComma(excludeBands, tag);
						}
					}
				}
			}
		}

		size = flagButtons.size();
		for (int i = 0; i < size; i++) {

			btn = (ColorToggleButton)flagButtons.get(i);
			if (btn != null) {
				if (btn.getChecked()) {
				
					String tag = btn.getTag().toString().toLowerCase(); // Use tags instead of button texts.
					if (!tag.isEmpty()) {
						// Maps the tag back to the "sat" key that applyUrlFilter looks for.
						if (tag.equals("satellite")) tag = "sat";
						appendAmpersand(flags, tag + "=true");
					}
				}
			}
		}
		
		// Parameters are joined in a fixed order: include_modes, exclude_modes, include, exclude,
		// then flags. For example, CW, 14MHZ and IOTA give
		// "include_modes=CW&include=14MHZ&iota=true".
		if (includeModes.length() > 0) appendAmpersand(urlBuilder, "include_modes=" + includeModes.toString());
		if (excludeModes.length() > 0) appendAmpersand(urlBuilder, "exclude_modes=" + excludeModes.toString());
		
		if (includeBands.length() > 0) appendAmpersand(urlBuilder, "include=" + includeBands.toString());
		if (excludeBands.length() > 0) appendAmpersand(urlBuilder, "exclude=" + excludeBands.toString());
		
		if (flags.length() > 0) appendAmpersand(urlBuilder, flags.toString());
		
		url = ThemeUtils.spotsUrl;
		// With nothing checked, the result is the bare spotsUrl, with no "?".
		if (urlBuilder.length() > 0) url = url + "?" + urlBuilder.toString();
		
		// Written onto the intent that started this activity, which is then returned as the result
		// data.
		getIntent().putExtra("URL_FILTER", url);
		
		setResult(RESULT_OK, getIntent());
		FilterActivity.this.finish();
		
	}
	
}
