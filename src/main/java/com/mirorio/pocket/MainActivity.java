/*
 * Runs the main spot-list screen. It connects the toolbar, the drawer side menu, the band and mode
 * spinners and the header labels to listener objects, and keeps the current query address in url.
 * Fetches are scheduled by removing any pending fetchRunnable from delayHandler and posting it
 * again 200 ms later. fetchSpots downloads the body at url, and parseSpot turns one JSON record
 * into a SpotItem appended to spots, which the Save action later writes to a text file in
 * onActivityResult. onStart reloads preferences, recolours the views, rebuilds both menus, reloads
 * the three saved filters and then rebuilds the More menu from them. The paused and
 * launchingActivity flags tell leaving for this app's own screens apart from real backgrounding.
 */
package com.mirorio.pocket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements MenuItemSelectedListener {

	/**
	 * parseSpot maps a numeric month to its name with monthNames[month - 1], so only months 1 to
	 * 12 are looked up and anything else keeps its number form.
	 */
	public static final String[] monthNames = new String[]{
			"Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
		};
	
	/**
	 * Both runnables are built with this activity at field initialisation. fetchRunnable is only
	 * ever posted through delayHandler with a 200 ms delay.
	 */
	Runnable reloadAnimation = new ReloadAnimator(this);
    Runnable fetchRunnable = new RefreshRunner(this);
	
	int counter;
	/**
	 * Stays at its onCreate default of 1 unless the AutoupdateInterval preference parses as an
	 * integer.
	 */
	int autoupdateInterval;
	int scrollMode;
	/**
	 * Selects the icon set in buildMenu and buildMoreMenu: 1 or 4 gives green, 3 gives white, and
	 * any other value gives gray. It is 0 until loadPreferences runs, so the first side menu built
	 * in onCreate is gray.
	 */
	int colorTheme;
	int colorListCall;
	int colorListTime;
	int colorListMessage;
	int textAppearance;
	/**
	 * The address fetched by fetchRunnable. Announcements, a saved filter's value or spotsUrl plus
	 * filter arguments from FiltersActivity can replace it.
	 */
	String url;
	boolean autoupdate;
	/**
	 * Set just before this activity starts one of its own screens, so onPause leaves paused false;
	 * onResume clears it again.
	 */
	boolean launchingActivity;
	/**
	 * True only after an onPause that was not caused by launching one of this app's screens. While
	 * it is set, the Reload, announcements and saved-filter actions do not schedule a fetch.
	 */
	boolean paused;
	/**
	 * Both spinner flags are reset to false whenever announcements or a saved filter is chosen.
	 */
	boolean bandSpinnerOpened;
	boolean modeSpinnerOpened;

	private int backgroundColor;
	private TextView label50;
	private TextView label100;
    private TextView labelBands;
    private TextView labelModes;
    private TextView labelMore;
    /**
     * Holds exactly three ListEntry objects after loadPreferences. Index i corresponds to More
     * menu type i + 9 and to selectFilter(i).
     */
    private List filters;

	int textColor;
	int colorListBack;
	int colorListAlt;
	
	Handler handler;
	/**
	 * Dedicated to the delayed fetch: each trigger removes the pending fetchRunnable first, so
	 * several quick selections within 200 ms collapse into one fetch.
	 */
	Handler delayHandler;

	Toolbar toolbar;
	Spinner bandSpinner;
	Spinner modeSpinner;
	ImageButton searchButton;

	ListView spotList;
	/**
	 * SpotItem objects appended by parseSpot. The Save action refuses to run while it is empty,
	 * and onActivityResult writes it out in order.
	 */
	Vector spots;
	LayoutInflater inflater;
	Parcelable listState;

    CoordinatorLayout coordinatorLayout;
	DrawerLayout drawerLayout;

    ListView menuList;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    PopupMenu moreMenu;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These defaults match the fallbacks in loadPreferences, so the screen has the same
        // colours before and after preferences are read.
        counter = 0;
        paused = false;
        autoupdateInterval = 1;
        scrollMode = 1;
        autoupdate = true;
        launchingActivity = false;
        bandSpinnerOpened = false;
        modeSpinnerOpened = false;
        textColor = Color.WHITE;
        backgroundColor = 0xFF3F51B5;
        colorListBack = Color.WHITE;
        colorListAlt = 0xFFE8F2FE;
        colorListCall = Color.BLACK;
        colorListTime = 0xFF444444;
        colorListMessage = 0xFFA0A0A0;
        textAppearance = 0;
        // Starts on the unfiltered spots address, so Reload has a target before any filter is
        // chosen.
        url = ThemeUtils.spotsUrl;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bandSpinner = (Spinner) findViewById(R.id.spinnerBands);
        modeSpinner = (Spinner) findViewById(R.id.spinnerModes);
        filters = new ArrayList();
        spots = new Vector();
        spotList = (ListView) findViewById(R.id.listSpots);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        menuList = (ListView)findViewById(R.id.listViewMenu);
        // The toggle is registered as a drawer listener and synced here, and onOptionsItemSelected
        // and onConfigurationChanged forward to it so the home button opens and closes the drawer.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, null, R.string.stringAppName, R.string.stringAppName);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
        	actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Built with colorTheme still 0, so the icons are gray. applyColors rebuilds the menu once
        // onStart has loaded the saved theme.
        buildMenu();
        // Created before onStart so that buildMoreMenu always has a menu to fill.
        moreMenu = new PopupMenu(this, this, getLayoutInflater());
        moreMenu.setDismissOnSelect(true);
        // Both spinners wrap the string-array adapters in HeaderSpinnerAdapter, using the same
        // R.layout.spin layout for the drop-down rows.
        ArrayAdapter<CharSequence> bandItems = ArrayAdapter.createFromResource(this, R.array.bands, 
        		android.R.layout.simple_spinner_item);
        bandItems.setDropDownViewResource(R.layout.spin);
        HeaderSpinnerAdapter bandAdapter = new HeaderSpinnerAdapter(bandItems, R.layout.spin, this);
        bandSpinner.setAdapter(bandAdapter);
        ArrayAdapter<CharSequence> modeItems = ArrayAdapter.createFromResource(this, R.array.modes, 
        		android.R.layout.simple_spinner_item);
        modeItems.setDropDownViewResource(R.layout.spin);
        HeaderSpinnerAdapter modeAdapter = new HeaderSpinnerAdapter(modeItems, R.layout.spin, this);
        modeSpinner.setAdapter(modeAdapter);
        label50 = (TextView) findViewById(R.id.textView50);
        label100 = (TextView) findViewById(R.id.textView100);
        labelBands = (TextView) findViewById(R.id.textViewBands);
        labelModes = (TextView) findViewById(R.id.textViewModes);
        labelMore = (TextView) findViewById(R.id.textViewMore);
        handler = new Handler();
        delayHandler = new Handler();
        searchButton = (ImageButton) findViewById(R.id.imageButtonSearch);
        searchButton.setAdjustViewBounds(true);
        searchButton.setOnClickListener(new SearchClickListener(this));
        label50.setOnClickListener(new FiftyDxClickListener(this));
        label100.setOnClickListener(new HundredDxClickListener(this));
        labelBands.setOnClickListener(new FirstSpinnerClickListener(this));
        labelModes.setOnClickListener(new SecondSpinnerClickListener(this));
        labelMore.setOnClickListener(new MoreToggleListener(this));
        bandSpinner.setOnItemSelectedListener(new FirstSpinnerSelectListener(this));
        modeSpinner.setOnItemSelectedListener(new SecondSpinnerSelectListener(this));
        spotList.setOnItemClickListener(new DetailsClickListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware Menu key opens the drawer and is reported as handled even when the drawer
		// is already open. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(!drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.openDrawer(GravityCompat.START);
            result=true;
        }
		else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
	
	@Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Only RESULT_OK is handled. Request 10 is the save location from SaveActivity and 12 is
    	// the filter arguments from FiltersActivity; any other code falls through with no effect.
    	if (resultCode == RESULT_OK) { 
    		if (requestCode == 10) { 
    			String resultPath = intent.getStringExtra("RESULT_PATH");
    			// An empty path means no file was picked, so nothing is created or written.
    			if (!resultPath.equals("")) {
    				// A path gets ".txt" appended unless it contains ".text", ".html" or ".doc",
    				// or it has a dot and contains ".txt". For example, "/sd/log" becomes
    				// "/sd/log.txt", "/sd/log.csv" becomes "/sd/log.csv.txt", and "/sd/log.html"
    				// is left as it is.
    				if (((resultPath.indexOf('.') == -1) || (resultPath.contains(".txt")==false)) && (resultPath.contains(".text")==false) && (resultPath.contains(".html")==false) && (resultPath.contains(".doc")==false))
    				    resultPath+=".txt";
    				File file = new File (resultPath);
    				// A failed create only shows a message; the write below is attempted in either
    				// case and reports its own failure.
    				if (file.exists()==false) {
    					try {
    						boolean result = file.createNewFile();
    						if (result==false) {
    							showSnackbar("Can't create selected file:\n" + resultPath);
    						}
    					}
    					catch (IOException ioe) {
    						showSnackbar("Can't open selected file:\n" + resultPath);
    						ioe.printStackTrace();
    					}
    				}
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        StringBuilder stringBuilder2 = new StringBuilder();
                        // Each spot becomes one fixed-column row: callsign padded to 15
                        // characters, frequency to 12 and message to 60, then the time and a
                        // newline. Longer values are not cut, so they push the later columns to
                        // the right.
                        for (int i = 0; i < spots.size(); i++) {
                            stringBuilder2.setLength(0);
                            stringBuilder2.append(((SpotItem) spots.get(i)).callsign);
                            while (stringBuilder2.length() < 15)
                                stringBuilder2.append(" ");
                            stringBuilder.append(stringBuilder2);
                            stringBuilder2.setLength(0);
                            stringBuilder2.append(((SpotItem) spots.get(i)).frequency);
                            while (stringBuilder2.length() < 12)
                                stringBuilder2.append(" ");
                            stringBuilder.append(stringBuilder2);
                            stringBuilder2.setLength(0);
                            stringBuilder2.append(((SpotItem) spots.get(i)).message);
                            while (stringBuilder2.length() < 60)
                                stringBuilder2.append(" ");
                            stringBuilder.append(stringBuilder2);
                            stringBuilder.append(((SpotItem) spots.get(i)).gmt);
                            stringBuilder.append("\n");
                        }
                        // FileWriter in append mode adds each save after any existing content. The
                        // newLine after the rows leaves a blank line between batches.
                        BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                        try {
                            buf.append(stringBuilder.toString());
                            buf.newLine();
                        } finally {
                            buf.close();
                        }
                        showSnackbar("Successfully saved to:\n" + resultPath);
                    } catch (IOException ioe) {
                        showSnackbar("Can't write to selected file:\n" + resultPath);
                        ioe.printStackTrace();
                    }
    			}
    		}
    		else
    			if (requestCode == 12) { 
    				if(drawerLayout.isDrawerOpen(Gravity.START))
                        drawerLayout.closeDrawer(GravityCompat.START);
    				String filterArgs = intent.getStringExtra("URL_ARGS");
    				// url is replaced even when filterArgs is empty, but a fetch is only scheduled
    				// for non-empty arguments. This path does not check paused.
    				url = ThemeUtils.spotsUrl + filterArgs;

    				if(!filterArgs.equals("")) {
    					toolbar.setTitle("DXPocket");
                        delayHandler.removeCallbacks(fetchRunnable);
                        delayHandler.postDelayed(fetchRunnable, 200);
    				}
    			}
    	}
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    protected void onPause() {
		super.onPause();
		// Only a pause that was not triggered by this activity launching its own screens counts as
		// paused. launchingActivity is cleared in onResume, not here.
		if (launchingActivity==false)
			paused = true;
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer state has been restored, so the search button shows the commit
        // icon when the drawer is open and the search icon otherwise.
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
            searchButton.setImageResource(R.drawable.commit);
        else
            searchButton.setImageResource(R.drawable.search);
        // Tints the toolbar icons with the current textColor.
        ThemeUtils.tintToolbarIcons(toolbar, textColor);
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
    protected void onResume() {
		super.onResume();
		paused = false;
		launchingActivity = false;
	}

	@Override
    public void onStart() {
        super.onStart();
        // Preferences are reloaded on every start, so changes made in SettingsActivity apply on
        // return. The More menu is rebuilt afterwards because it depends on the freshly loaded
        // filters.
        loadPreferences();
        buildMoreMenu();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
	
	/**
	 * Returns the whole response body for url, with each line ending in "\n", or "" if the URL is
	 * malformed or any I/O fails. It blocks for up to 15 s to connect and 10 s per read, and
	 * Android rejects network calls on the main thread, so it must run on a background thread.
	 */
	public String fetchSpots () {
		String result = "";
		InputStream inputStream = null; 
		HttpURLConnection connection = null;
		try {
			URL fetchURL = new URL(url);
            connection = (HttpURLConnection) fetchURL.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            inputStream = connection.getInputStream();
            // readStream closes the stream itself; the close in finally is a second attempt whose
            // failure is only printed.
            result = readStream(inputStream).toString();
        }
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
        catch (IOException e) {
        	e.printStackTrace();
        }
		finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				// Disconnect runs on both the success and failure paths, after the stream is
				// closed.
				connection.disconnect();
			}
	    }
        return result;
	}
	
	/**
	 * The spot URL for a band (isBand true) or a mode, from its query line in raw/bands or
	 * raw/modes; "" when there is no line for it.
	 */
	String getUrlForBand(String name, boolean isBand) {
		String query = lookupResource(name, isBand);
		return query.equals("") ? "" : ThemeUtils.spotsUrl + query;
	}

	// Looks up the value of a "key=value" line in the bands or modes raw resource
	private String lookupResource(String key, boolean isBand) {
		// Returns the trimmed text after the first "=" of the first line whose key matches,
		// ignoring case; "" when no line matches. Only the value is trimmed, so a line "Key =x"
		// does not match the key "key".
		String output="";
    	InputStream inputStream;
    	if (isBand==true) {
    		inputStream = getResources().openRawResource(R.raw.bands);
     	}
     	else {
     		inputStream = getResources().openRawResource(R.raw.modes);
     	}
     	if (inputStream!=null) {
     		String data = readStream(inputStream).toString();
     		// The text is consumed one line at a time. Each line keeps its trailing "\n" until
     		// trim removes it, so "KEY=value\n" looked up as "key" returns "value".
     		while (data.length()>0) {
     			int i = data.indexOf('\n');
     			if (i==-1) {
     				if (data.indexOf('=')!=-1) {
     					String keyLine = data.substring(0, data.indexOf('='));
     					if (keyLine.equalsIgnoreCase(key)) {
     						return data.substring(data.indexOf('=') + 1).trim(); 
     					}
     				}
     				data = "";
     			}
     			else {
     				String line = data.substring(0, i + 1);
     				if (line.indexOf('=')!=-1) {
     					String keyLine = line.substring(0, line.indexOf('='));
     					if (keyLine.equalsIgnoreCase(key)) {
     						return line.substring(line.indexOf('=') + 1).trim();
     					}
     				}
     				data = data.substring(i + 1);
     			}
     		}
     	}
    	return output;
    } 
	
	/**
	 * Reads the stream line by line with the platform default charset and ends every line,
	 * including the last, with "\n", so "\r\n" endings become "\n". If reading fails, the text
	 * read so far is returned. Closing the reader also closes the given stream.
	 */
	private StringBuilder readStream(InputStream inputStream) {
    	BufferedReader bufferedReader = null;
	    StringBuilder stringBuilder = new StringBuilder();
	    String line;
	    try {
	        bufferedReader = new BufferedReader(
	                new InputStreamReader(inputStream));
	        while ((line = bufferedReader.readLine()) != null) {
	            stringBuilder.append(line).append("\n");
	        }        
	    } 
	    catch (IOException e) {
	        e.printStackTrace();
	    } 
	    finally { 
	        if (bufferedReader != null) { 
	            try { 
	            	bufferedReader.close(); 
	            } 
	            catch (IOException e) {
	                e.printStackTrace(); 
	            } 
	        } 
	    }
	    return stringBuilder; 
    }
	
	private void showSnackbar(String message) {
		// Every message, including the success message after saving, is shown with the warning
		// icon to the left of the text, 40 px from it, for the long duration.
		final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
		TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning, 0, 0, 0);
		textView.setCompoundDrawablePadding(40);
		snackbar.show();
	}
	
	private void buildMenu() {
        Vector menuItems = new Vector();
        int icon1 = R.drawable.icon_gray1;
        if(colorTheme == 1 || colorTheme == 4)
            icon1 = R.drawable.icon_green1;
        else if(colorTheme == 3)
            icon1 = R.drawable.icon_white1;
        // The last argument is the action id that handleMenuAction receives for that row.
        menuItems.add(new SideMenuItem(this, "Reload", icon1, 1));
        int icon2 = R.drawable.icon_gray2;
        if(colorTheme == 1 || colorTheme == 4)
            icon2 = R.drawable.icon_green2;
        else if(colorTheme == 3)
            icon2 = R.drawable.icon_white2;
        menuItems.add(new SideMenuItem(this, "Save", icon2, 2));
        int icon3 = R.drawable.icon_gray3;
        if(colorTheme == 1 || colorTheme == 4)
            icon3 = R.drawable.icon_green3;
        else if(colorTheme == 3)
            icon3 = R.drawable.icon_white3;
        menuItems.add(new SideMenuItem(this, "Share", icon3, 3));
        int icon5 = R.drawable.icon_gray5;
        if(colorTheme == 1 || colorTheme == 4)
            icon5 = R.drawable.icon_green5;
        else if(colorTheme == 3)
            icon5 = R.drawable.icon_white5;
        menuItems.add(new SideMenuItem(this, "DXCC", icon5, 4));
        int icon6 = R.drawable.icon_gray6;
        if(colorTheme == 1 || colorTheme == 4)
            icon6 = R.drawable.icon_green6;
        else if(colorTheme == 3)
            icon6 = R.drawable.icon_white6;
        menuItems.add(new SideMenuItem(this, "Distance", icon6, 5));
        int icon4 = R.drawable.icon_gray4;
        if(colorTheme == 1 || colorTheme == 4)
            icon4 = R.drawable.icon_green4;
        else if(colorTheme == 3)
            icon4 = R.drawable.icon_white4;
        menuItems.add(new SideMenuItem(this, "Settings", icon4, 6));
        int icon7 = R.drawable.icon_gray7;
        if(colorTheme == 1 || colorTheme == 4)
            icon7 = R.drawable.icon_green7;
        else if(colorTheme == 3)
            icon7 = R.drawable.icon_white7;
        menuItems.add(new SideMenuItem(this, "About", icon7, 7));
        MenuAdapter adapter = new MenuAdapter(this, this.getApplicationContext(), R.layout.activity_main, 
        		R.layout.menu_item, menuItems);
        menuList.setAdapter(adapter);
    }
	
	private void buildMoreMenu() {
        // Entry types are what onItemSelected switches on: 8 is announcements, 0 is the separator,
        // 12 is custom filters, and saved filters take 9 to 11.
        ArrayList<MenuEntry> mainEntries = new ArrayList();
        MenuEntry announcementsEntry = new MenuEntry();
        announcementsEntry.setTitle(getResources().getString(R.string.stringAnnouncements));
        int icon8 = R.drawable.icon_gray8;
        if(colorTheme == 1 || colorTheme == 4)
            icon8 = R.drawable.icon_green8;
        else if(colorTheme == 3)
            icon8 = R.drawable.icon_white8;
        announcementsEntry.setIcon(icon8);
        announcementsEntry.setType(8);
        mainEntries.add(announcementsEntry);
        // i counts every filter, enabled or not, so a filter's type depends only on its position.
        // For example, if only the second filter is enabled, its entry has type 10 and selects
        // filters.get(1).
        int i = 1;
        for (Object object : filters) {
            // A filter is listed only when it is enabled and has a non-empty label.
            if (((ListEntry) object).isEnabled() == true && !((ListEntry) object).getLabel().equals("")) {
                MenuEntry entry = new MenuEntry();
                entry.setTitle(((ListEntry) object).getLabel());
                entry.setType(i + 8);
                mainEntries.add(entry);
            }
            i++;
        }
        MenuEntry separatorEntry = new MenuEntry();
        separatorEntry.setType(0);
        mainEntries.add(separatorEntry);
        MenuEntry customEntry = new MenuEntry();
        customEntry.setTitle(getResources().getString(R.string.stringCustomFilters));
        int icon9 = R.drawable.icon_gray9;
        if(colorTheme == 1 || colorTheme == 4)
            icon9 = R.drawable.icon_green9;
        else if(colorTheme == 3)
            icon9 = R.drawable.icon_white9;
        customEntry.setIcon(icon9);
        customEntry.setType(12);
        mainEntries.add(customEntry);
        // The items are left unchanged while the popup is open, so the entries the user sees are
        // not replaced under them. Any failure while styling or filling it is only printed.
        if(!moreMenu.isShowing()) {
            try {
                moreMenu.setBackgroundColor(ThemeUtils.textColor);
                moreMenu.setSeparatorColor(ThemeUtils.secondaryTextColor);
                moreMenu.setTextColor(ThemeUtils.accentColor);
                moreMenu.setItems(mainEntries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	private void loadPreferences() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // Each integer setting is stored as a string. An empty or non-numeric value keeps the
            // field's current value, because the assignment only happens after parsing succeeds.
            autoupdate = preferences.getBoolean("Autoupdate", true);
            String value = preferences.getString("ColorTheme", "0");
            if (!value.equals("")) {
                try {
                    colorTheme = Integer.parseInt(value);
                    ThemeUtils.applyTheme(colorTheme);
                    // applyColors rebuilds the More menu before the filters below are reloaded.
                    // onStart rebuilds it again once they are.
                    applyColors();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            value = preferences.getString("AutoupdateInterval", "1");
            if (!value.equals("")) {
                try {
                    autoupdateInterval = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            value = preferences.getString("Scroll", "1");
            if (!value.equals("")) {
                try {
                    scrollMode = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            value = preferences.getString("TextAppearance", "0");
            if (!value.equals("")) {
                try {
                    textAppearance = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The list colours are read with getInt. A value stored under one of these keys as
            // another type throws, and the outer catch then stops every later setting, including
            // the filters, from being reloaded.
            colorListBack = preferences.getInt("ColorListBack", Color.WHITE);
            colorListAlt = preferences.getInt("ColorListAlt", 0xFFE8F2FE);
            colorListCall = preferences.getInt("ColorListCall", Color.BLACK);
            colorListTime = preferences.getInt("ColorListTime", 0xFF444444);
            colorListMessage = preferences.getInt("ColorListMessage", 0xFFA0A0A0);
            // The filters are cleared and refilled with exactly three entries, one per
            // filterNenable, filterNtitle and filterNurl triple, which keeps indexes 0 to 2 valid
            // for selectFilter.
            filters.clear();
            filters.add(new ListEntry(preferences.getBoolean("filter1enable", false), preferences.getString("filter1title", ""), preferences.getString("filter1url", "")));
            filters.add(new ListEntry(preferences.getBoolean("filter2enable", false), preferences.getString("filter2title", ""), preferences.getString("filter2url", "")));
            filters.add(new ListEntry(preferences.getBoolean("filter3enable", false), preferences.getString("filter3title", ""), preferences.getString("filter3url", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyColors() {
        // The header labels and the toolbar take ThemeUtils.primaryColor and primaryTextColor,
        // while the side menu uses ThemeUtils.textColor as its background with secondaryTextColor
        // dividers one pixel high.
        backgroundColor = ThemeUtils.primaryColor;
        textColor = ThemeUtils.primaryTextColor;
        label50.setBackgroundColor(backgroundColor);
        label50.setTextColor(textColor);
        label100.setBackgroundColor(backgroundColor);
        label100.setTextColor(textColor);
        labelBands.setBackgroundColor(backgroundColor);
        labelBands.setTextColor(textColor);
        labelModes.setBackgroundColor(backgroundColor);
        labelModes.setTextColor(textColor);
        labelMore.setBackgroundColor(backgroundColor);
        labelMore.setTextColor(textColor);
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);
        menuList.setBackgroundColor(ThemeUtils.textColor);
        menuList.setDivider(new ColorDrawable(ThemeUtils.secondaryTextColor));
        menuList.setDividerHeight(1);
        // Side menu and More menu icons depend on colorTheme, so both lists are rebuilt after a theme
        // change.
        buildMenu();
        buildMoreMenu();
        ThemeUtils.tintToolbarIcons(toolbar, textColor);
        // The status bar style comes from ThemeUtils for this window, after the toolbar icons are
        // tinted with the new text colour.
        ThemeUtils.applyStatusBarStyle(getWindow());
    }
	
    private void selectFilter(int filterIndex) {
        // Indexes past the last filter are ignored. With the three entries from loadPreferences,
        // indexes 0 to 2 always pass.
        if(filterIndex <= filters.size() - 1) {
            if (!paused) {
                bandSpinnerOpened = false;
                modeSpinnerOpened = false;
                ListEntry filter = (ListEntry) filters.get(filterIndex);
                toolbar.setTitle("DXPocket - " + filter.getLabel());
                // Unlike the arguments from FiltersActivity, a saved filter's value is used as the
                // complete address, with no spotsUrl prefix.
                url = filter.getValue();
                delayHandler.removeCallbacks(fetchRunnable);
                delayHandler.postDelayed(fetchRunnable, 200);
            }
        }
    }

    @Override
    public void onItemSelected(MenuEntry item) {
        // Types match buildMoreMenu: 8 is announcements, 9 to 11 are filters 1 to 3, and 12
        // opens the filter editor.
        switch(item.getType()) {
            case 8:
                if (!paused) {
                    bandSpinnerOpened = false;
                    modeSpinnerOpened = false;
                    toolbar.setTitle("DX Announcements");
                    url = ThemeUtils.announcementsUrl;
                    delayHandler.removeCallbacks(fetchRunnable);
                    delayHandler.postDelayed(fetchRunnable, 200);
                }
                break;
            case 12:
                startActivity(new Intent(this, FiltersActivity.class));
                break;
            case 9:
                selectFilter(0);
                break;
            case 10:
                selectFilter(1);
                break;
            case 11:
                selectFilter(2);
                break;
        }
    }
    
    /**
     * Action ids are the ones given to SideMenuItem in buildMenu. They do not follow menu order: DXCC
     * is 4, Distance 5 and Settings 6.
     */
    public void handleMenuAction(int actionType) {
        // The drawer is closed first, so every action runs, or opens its screen, with the drawer
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        switch(actionType) {
            case 1:
                // An empty url only shows a message. The fetch below also needs the activity not
                // to be paused, so a Reload while paused does nothing and shows nothing.
                if(url.equals("")) {
                    showSnackbar("Nothing to reload.\nPlease load some DX Spots first.");
                }
                if (!paused && !url.equals("")) {
                    delayHandler.removeCallbacks(fetchRunnable);
                    delayHandler.postDelayed(fetchRunnable, 200);
                }
                break;
            case 2:
                if (spots.isEmpty() == true) {
                    showSnackbar("Nothing to save.\nPlease load some DX Spots first.");
                } else {
                    // Marked as an internal launch so the coming onPause leaves paused false. The
                    // chosen path returns to onActivityResult under request code 10.
                    launchingActivity = true;
                    Intent intent = new Intent(this, SaveActivity.class);
                    try {
                        File sd = Environment.getExternalStorageDirectory();
                        String startPath = "/";
                        // The file picker starts at external storage when it exists and at "/"
                        // otherwise; if looking it up throws, START_PATH is simply left out.
                        if (sd != null && sd.exists())
                            startPath = sd.getPath();
                        intent.putExtra("START_PATH", startPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("SELECTION_MODE", 0);
                    startActivityForResult(intent, 10);
                }
                break;
            case 3:
                launchingActivity = true;
                startActivity(new Intent(this, SendActivity.class));
                break;
            case 6:
                launchingActivity = true;
                // Request code 11 has no branch in onActivityResult. The changed settings take
                // effect through the reload in onStart.
                startActivityForResult(new Intent(this, SettingsActivity.class), 11);
                break;
            case 4:
                launchingActivity = true;
                Intent intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("mode", "dxcc");
                startActivity(intent);
                break;
            case 5:
                launchingActivity = true;
                startActivity(new Intent(this, DistanceActivity.class));
                break;
            case 7:
                launchingActivity = true;
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
	
	public void parseSpot(String result, boolean announcements, boolean withDate) {
		String dxCall = "";
		String deCall= "";
		String qsoFrequency= "";
		String message= "";
		String gmt= "";
		// Records of 22 characters or fewer are skipped without adding anything. Spot records read
		// dx_call, de_call, frequency and info; announcement records read call and announcement,
		// with no frequency or spotter.
		if (result.length() > 22) {
			try {
		        JSONObject spotObject = new JSONObject(result);
		        if (announcements==false) {
		        	if (spotObject.has("dx_call"))
		        		dxCall = spotObject.getString("dx_call");
		        	if (spotObject.has("de_call"))
		        		deCall = spotObject.getString("de_call");
		        	if (spotObject.has("frequency"))
		        		qsoFrequency = spotObject.getString("frequency");
		        	if (spotObject.has("info"))
		        		message = spotObject.getString("info");
		        }
		        else {
		        	if (spotObject.has("call"))
		        		dxCall = spotObject.getString("call");
		        	if (spotObject.has("announcement")) {
		        		message = spotObject.getString("announcement");
		        		qsoFrequency = "";
		        		deCall = "";
		        	}
		        }
		        // getString throws when "time" is absent. The spot is then still added in the
		        // block below with whatever fields were read and an empty time, as long as a
		        // callsign was read first.
		        gmt = spotObject.getString("time");
		        try {
		        	// Keeps one digit after the last dot: "14025.37" becomes "14025.3". For
		        	// "14025." the cut runs past the end, is caught, and the value stays as it
		        	// was.
		        	if (qsoFrequency.contains(".")) {
		        		int pos = qsoFrequency.lastIndexOf(".");
		        		qsoFrequency = qsoFrequency.substring(0, pos+2);
		        	}
		        }
		        catch(IndexOutOfBoundsException ioobe) {
		        	ioobe.printStackTrace();
		        }
		        // For announcements the date part, between "T" and the year, becomes "Mon day" in
		        // qsoFrequency. For example, month "03" with day "05" gives "Mar 05"; a month
		        // outside 1 to 12 leaves qsoFrequency empty.
		        if (announcements==true) {
		        	String timeValue = gmt;
		    		if (timeValue.indexOf('T')!=-1)
		    			timeValue = timeValue.substring(0, timeValue.indexOf('T'));
		    		if (timeValue.indexOf('-')!=-1)
		    			timeValue = timeValue.substring(timeValue.indexOf('-')+1);
		    		if (timeValue.indexOf('-')!=-1) {
		    			String dayValue = timeValue.substring(timeValue.indexOf('-')+1);
		    			String monthValue = timeValue.substring(0, timeValue.indexOf('-'));
		    			try {
		    				int monthID = Integer.parseInt(monthValue);
		    				if (monthID>0 && monthID<13) {
		    				    monthValue = monthNames[monthID - 1];
		    				    qsoFrequency = monthValue + " " + dayValue;
		    				}
		    			} 
		    			catch(NumberFormatException nfe) {
		    				nfe.printStackTrace();
		    			}
		    		}
		        }
		        // Time of day as "hh:mmz"; with the date shown, prefixed by the year and "Mon day" lines
		        String spotTime = gmt;
		        // "T14:22:10" gives "14:22:10", and cutting at the last colon then gives "14:22z".
		        if (spotTime.indexOf('T')!=-1)
		        	spotTime = spotTime.substring(spotTime.indexOf('T') + 1);
		        if (spotTime.indexOf(':')!=-1)
		        	spotTime = spotTime.substring(0, spotTime.lastIndexOf(':')) + "z";
		        if (withDate==true) {
		        	String yearValue = gmt;
		        	if (yearValue.indexOf('-')!=-1)
		        		yearValue = yearValue.substring(0, yearValue.indexOf('-'));
		        	String dateValue = gmt;
		    		if (dateValue.indexOf('T')!=-1)
		    			dateValue = dateValue.substring(0, dateValue.indexOf('T'));
		    		if (dateValue.indexOf('-')!=-1)
		    			dateValue = dateValue.substring(dateValue.indexOf('-')+1);
		    		if (dateValue.indexOf('-')!=-1) {
		    			String dayValue = dateValue.substring(dateValue.indexOf('-')+1);
		    			String monthValue = dateValue.substring(0, dateValue.indexOf('-'));
		    			try {
		    				int monthID = Integer.parseInt(monthValue);
		    				if (monthID>0 && monthID<13) {
		    				    monthValue = monthNames[monthID - 1];
		    				    // With withDate, the time shown becomes three lines: the year,
		    				    // "Mon day", and the hh:mmz time.
		    				    spotTime = yearValue + "\n" + monthValue + " " + dayValue + "\n" + spotTime;
		    				}
		    			} 
		    			catch(NumberFormatException nfe) {
		    				nfe.printStackTrace();
		    			}
		    		}
		        }
		        gmt = spotTime;
		        if (announcements==true) {
		        	// Announcements show the date in the time column, for example "Mar 05 14:22z",
		        	// and leave the frequency column empty. When no month name was found the time
		        	// keeps a leading space.
		        	gmt = qsoFrequency + " " + gmt;
		        	qsoFrequency = "";
		        }
		        // A JSON null read with getString arrives as the text "null", so it is shown as an
		        // empty message.
		        message = message.equals("null") ? "" : message;
		    }
		    catch (JSONException e) {
		        e.printStackTrace();
		    }
		    try {
		    	// Spot messages always gain the "DX de <spotter>" prefix, with ": " and the info
		    	// text only when info is non-empty. Announcement messages are left as they are.
		    	if (announcements==false) {
		    		if (message.length() > 0)
                        message = "DX de " + deCall + ": " + message;
		    		else
                        message = "DX de " + deCall;
		    	}
		    	// A record without a callsign is dropped, so every SpotItem in spots has a
		    	// non-empty callsign.
		    	if (dxCall.equals("")==false) {
				    SpotItem spotItem = new SpotItem(this, dxCall, qsoFrequency, message, gmt);
			        spots.add(spotItem);
		        }
		    }
		    catch (StringIndexOutOfBoundsException siooe) {
		    	siooe.printStackTrace();
		    }
		}
	}
}
