/*
 * Hosts SettingsFragment under a themed toolbar and listens to the default shared preferences for
 * as long as the activity exists. When the ColorTheme value changes, it parses the number, applies
 * that theme through ThemeUtils and recolours the toolbar, its icons and the status bar right
 * away. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept as a field so the preference listener can recolour the same toolbar that onCreate
     * themed.
     */
    private Toolbar toolbar;

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show "Up Navigation" icon on toolbar and theme it
        android.support.v7.app.ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(ThemeUtils.primaryColor);
        toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
        toolbar.setNavigationOnClickListener(new SettingsBackListener(this));
        ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
        ThemeUtils.applyStatusBarStyle(getWindow());

        getFragmentManager().beginTransaction().replace(R.id.frame, new SettingsFragment()).commit();

        // Register SharedPreference listener
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The activity registers itself, so the matching unregister in onDestroy is needed to stop
        // callbacks reaching a destroyed activity.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other preference key are ignored here.
        if(key.equals("ColorTheme")) {

            // "0" is used when the key is missing, for example right after it was removed.
            String themeValue = sharedPreferences.getString("ColorTheme", "0");

            // An empty value skips the update and keeps the current colours.
            if (!themeValue.equals("")) {
                int selectedTheme;
                try {
                    // A non-numeric value throws here; the catch prints the trace and leaves the
                    // theme unchanged.
                    selectedTheme = Integer.parseInt(themeValue);

                    // Change theme colors and refresh toolbar
                    ThemeUtils.applyTheme(selectedTheme);
                    ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
                    toolbar.setBackgroundColor(ThemeUtils.primaryColor);
                    toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
                    ThemeUtils.applyStatusBarStyle(getWindow());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
