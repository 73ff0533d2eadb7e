package com.mirorio.pocket;

import android.preference.EditTextPreference;
import android.preference.Preference;

//Listener for weblink text change
class WebLink2ChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsFragment fragment;
	final EditTextPreference preference;
	
	WebLink2ChangeListener(SettingsFragment fragment, EditTextPreference preference)
	{
		// Store references to calling fragment and changed preference
		this.fragment = fragment;
		this.preference = preference;
	}
	
	/**
	 * Returns false so the raw entry is not stored. setText persists the normalized URL and the
	 * summary shows it.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue)
	{
		// Update URL
		String url = fragment.normalizeUrl((String)newValue);
			
		// Set summary preference item
		pref.setSummary(url);		
		
		// Set edit preference item
		this.preference.setText(url);		

		return false;
	}
}
