package com.mirorio.pocket;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

/**
 * Settings fragment showing the default preference view.
 * 
 */
public class SettingsFragment extends PreferenceFragment 
{		
	final String normalizeUrl(String url)
	{
		if ((url != null) && (!url.isEmpty()))
		{
			// We only want the URL without type
			if (url.contains("://"))
			{
				url = url.substring(url.lastIndexOf("://") + 3);
			}
			
			// Append final slash
			if (!url.isEmpty() && url.charAt(url.length() - 1) != '/')
			{
				url = url + "/";
			}					
		}
		
		return url;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.settings);

		// Update weblink 1 from preference 
		EditTextPreference linkPreference = (EditTextPreference)findPreference("WebLink1");
		// The summary shows the stored text at start. Each change listener keeps it in sync
		// afterwards.
		linkPreference.setSummary(linkPreference.getText());
		linkPreference.setOnPreferenceChangeListener(new WebLink1ChangeListener(this, linkPreference));
		
		// Update weblink 2 from preference 
		linkPreference = (EditTextPreference)findPreference("WebLink2");
		linkPreference.setSummary(linkPreference.getText());
		linkPreference.setOnPreferenceChangeListener(new WebLink2ChangeListener(this, linkPreference));	
		
		// Update weblink 3 from preference 
		linkPreference = (EditTextPreference)findPreference("WebLink3");
		linkPreference.setSummary(linkPreference.getText());
		linkPreference.setOnPreferenceChangeListener(new WebLink3ChangeListener(this, linkPreference));		
	}
}
