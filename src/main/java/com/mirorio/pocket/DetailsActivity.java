package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shows the DXCC entity, zones, location, GMT offset and lookup links for a callsign passed in the
 * "callsign" extra or typed into the search field.
 */
public class DetailsActivity extends AppCompatActivity
{
	TextView callsignView;
	TextView commentsView;
	EditText callsignInput;
	
	private TextView countryView;
	private TextView zonesView;
	private TextView locationView;
	private TextView timesView;
	private TextView qrzLinkView;
	private TextView hamLinkView;
	private TextView buckLinkView;
	private ArrayList dxccList;
	private ArrayList exceptionList;
	
	String qrzLinkBase;
	String hamLinkBase;
	String buckLinkBase;
	
	/**
	 * Empty lines are skipped. A read error keeps the lines read so far, so the result is never
	 * null but may be partial.
	 */
	private ArrayList readLinesFromRaw(int resourceId)
	{
		ArrayList lines = new ArrayList<>();
		InputStream stream = getResources().openRawResource(resourceId);
		
		if (stream != null)
		{
			BufferedReader rdr = new BufferedReader(new InputStreamReader(stream));
			
			String line;
			
			try
			{
				while ((line = rdr.readLine()) != null)
				{
					if ( ! line.isEmpty()) lines.add(line);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			try
			{
				stream.close();
			}
			catch (java.io.IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return lines;
	}
	
	/**
	 * Input is uppercased and reduced to A-Z, 0-9 and '/', with '\' turned into '/'; an input with
	 * none of these changes nothing. The exception list wins over prefix matching; if neither
	 * matches, the country views keep their previous text.
	 */
	final void lookupCallsign(String input)
	{
		if (input == null || input.isEmpty()) return;
		
		boolean exceptionFound = false;
		String callsign = input.toUpperCase();
		int len = callsign.length();
		
		String usableCallsign = "";
		
		char c;
		
		for (int i = 0; i < len; i++)
		{
			c = callsign.charAt(i);
			
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z'))
			{
				usableCallsign += c;
			}
			else if (c == '/' || c == '\\')
			{
				usableCallsign += "/";
			}
		}
		
		if (!usableCallsign.isEmpty())
		{
			if (exceptionList != null)
			{
				int count = exceptionList.size();
				
				if (count > 0)
				{
					// The '#' delimiters force a whole-token match, so "#K1ABC#" does not hit a
					// line holding "#K1ABCD#".
					String tmp = "#" + usableCallsign + "#";
					String line;
					String prefix = null;
					
					for (int i = 0; i < count; i++)
					{
						line = (String)exceptionList.get(i);
						
						if (line.contains(tmp) && line.contains(":"))
						{
							// The prefix keeps everything up to and including the first ':'. The
							// first DXCC line containing that text is shown.
							prefix = line.substring(0, line.indexOf(':') + 1);
							break;
						}
					}
					
					if (prefix != null && dxccList != null)
					{
						count = dxccList.size();
						
						for (int i = 0; i < count; i++)
						{
							line = (String)dxccList.get(i);
							
							if (line.contains(prefix))
							{
								exceptionFound = true;
								showDxccEntry(line);
								
								break;
							}
						}
					}
				}
			}
			
			if (dxccList != null && !exceptionFound)
			{
				int count = dxccList.size();
				
				if (count > 0)
				{
					String currentSearch = toPrefixKey(usableCallsign);
					
					String line;
					boolean found = false;
					
					// Drops one trailing character per pass until a "#key#" token matches or the
					// key is empty. For example, "W1A" tries W1A, then W1, then W.
					while (currentSearch.length() > 0)
					{
						for (int i = 0; i < count; i++)
						{
							line = (String)dxccList.get(i);
							
							if (line.contains("#" + currentSearch + "#"))
							{
								showDxccEntry(line);
								found = true;
								break;
							}
						}
						
						if (found)
							break;
						else
							currentSearch = currentSearch.substring(0, currentSearch.length() - 1);
					}
				}
			}
			
			// The links use a single lowercased part of the callsign, chosen by toLowerKey, not
			// the prefix key.
			usableCallsign = toLowerKey(usableCallsign);
			
			qrzLinkView.setText(String.format("%s%s", qrzLinkBase, usableCallsign));
			hamLinkView.setText(String.format("%s%s", hamLinkBase, usableCallsign));
			buckLinkView.setText(String.format("%s%s", buckLinkBase, usableCallsign));
			
			setQrzLink(usableCallsign);
			setHamLink(usableCallsign);
			setBuckLink(usableCallsign);
		}
	}
	
	private void showDxccEntry(String entry)
	{
		// Fields are read from fixed columns up to index 67, so entries shorter than 69 characters
		// are ignored. Columns: country 0-25, CQ 26-27, ITU 30-31, location 33-49, GMT 52-57,
		// continent 66-67.
		if (entry == null || entry.isEmpty() || entry.length() < 69) return;
		
		// field 1: country
		String country = entry.substring(0, 26).trim();
		
		// field 2: CQ and ITU zone
		String zones = "Continent: " + entry.substring(66, 68);
		zones += " (CQ: " + entry.substring(26, 28);
		zones += "  ITU: " + entry.substring(30, 32);
		zones += ")";
		
		// field 3: location
		String location = "Location: " + entry.substring(33, 50).trim();
		// Every '.' in the location text is replaced with a degree sign.
		location = location.replace(".", "\u00B0");
		
		// field 4: difference between local and GMT
		String difference = entry.substring(52, 58).trim();
		String plus30 = "";
		
		// Fractional hours come only from these two substrings. For example, "-3.5" gives "-3
		// hours  30 minutes".
		if (difference.contains(".5"))
			plus30 = " 30 minutes";
		else if (difference.contains(".75"))
			plus30 = " 45 minutes";
		
		if (difference.indexOf('.') != -1)
			difference = difference.substring(0, difference.indexOf('.'));
		
		// Only exactly 1 or -1 whole hours use the singular; "0.5" reads "0 hours  30 minutes".
		if (difference.equals("1") || difference.equals("-1"))
			difference += " hour ";
		else
			difference += " hours ";
		
		difference += plus30;
		
		countryView.setText(country);
		zonesView.setText(zones);
		locationView.setText(location);
		
		if ( ! difference.equals("")) timesView.setText(String.format(Locale.ENGLISH, "GMT difference: %s", difference));
	}
	
	private void setQrzLink(String callsign)
	{
		TextView tv1 = findViewById(R.id.textViewQRZLink);
		PrimaryLinkMatchFilter urlMatchFilter = new PrimaryLinkMatchFilter(this);
		PrimaryLinkTransform urlTransformFilter = new PrimaryLinkTransform(this, callsign);
		Linkify.addLinks(tv1, Pattern.compile(Pattern.quote(qrzLinkBase + callsign.toLowerCase())), "http://", urlMatchFilter, urlTransformFilter);
	}
	
	private void setHamLink(String callsign)
	{
		TextView tv2 = findViewById(R.id.textViewHAMLink);
		SecondaryLinkMatchFilter urlMatchFilter2 = new SecondaryLinkMatchFilter(this);
		SecondaryLinkTransform urlTransformFilter2 = new SecondaryLinkTransform(this, callsign);
		Linkify.addLinks(tv2, Pattern.compile(Pattern.quote(hamLinkBase + callsign.toLowerCase())), "http://", urlMatchFilter2, urlTransformFilter2);
	}
	
	private void setBuckLink(String callsign)
	{
		TextView tv3 = findViewById(R.id.textViewBuckLink);
		DetailsLinkFilter urlMatchFilter3 = new DetailsLinkFilter(this);
		DetailsLinkTransform urlTransformFilter3 = new DetailsLinkTransform(this, callsign);
		Linkify.addLinks(tv3, Pattern.compile(Pattern.quote(buckLinkBase + callsign.toLowerCase())), "http://", urlMatchFilter3, urlTransformFilter3);
	}
	
	/**
	 * Builds the prefix search key. "W1ABC/4" puts the digit-only suffix in place of the last
	 * digit, giving "W4ABC" and then "W4A". With two full callsigns the shorter wins, and the
	 * first wins on a tie. When no part qualifies, the key stays the whole input.
	 */
	private String toPrefixKey(String callsign)
	{
		String key = callsign;
		
		try
		{
			// handle the simple case first (no slashes)
			if ( ! callsign.contains("/"))
			{
				key = truncateAfterDigits(callsign);
			}
			else // handle the possible entire spectrum of things
			{
				String[] keyParts = callsign.split("/");
				int i;
				int j;
				int cnt;
				ArrayList<String> words = new ArrayList<>();
				
				// transfer the actual substrings to a list - forget about the slashes
				for (String word : keyParts) // this uses an "*enhanced for loop*" also called "*for each*"
				{
					if (word != null && ! word.isEmpty()) words.add(word);
				}
				
				// eliminate any trailing parts without digits in them
				for (i = words.size()-1; i >= 0; i--)
				{
					// Only trailing parts without digits are removed, so "K1ABC/P" becomes
					// "K1ABC". A digitless leading part is kept.
					if (hasDigit(words.get(i)))
						break;
					else
						words.remove(i);
				}
				
				// now is time to truncate the ending part, taking into account all the possible cases
				cnt = words.size();
				
				if (cnt == 1)
				{
					// only one part. transform it as usual
					key = truncateAfterDigits(words.get(0));
				}
				else if (cnt == 2) // first look for letters
				{
					String s1 = words.get(0);
					String s2 = words.get(1);
					
					if (hasLetter(s1) && hasDigit(s1) && hasLetter(s2) && hasDigit(s2))
					{
						if (s1.length() > s2.length())
						{
							key = truncateAfterDigits(s2);
						}
						else
						{
							key = truncateAfterDigits(s1);
						}
					}
					else if (hasLetter(s1) && hasDigit(s1) && !hasLetter(s2)) // this is the interesting case: a full callsign followed by a suffix without letters
					{
						int idx = -1;
						String str;
						
						// find the last digit of the first part
						for (j = s1.length() - 1; j >= 0; j--)
						{
							if (Character.isDigit(s1.charAt(j)))
							{
								idx = j; // remember this position
								break;
							}
						}
						
						// replace the last digit of the first part with the second part
						str = s1.substring(0, idx);
						str += s2;
						
						// then append whatever followed that digit in the first part
						if (idx < s1.length() - 1) str += s1.substring(idx + 1);
						
						// and truncate the result as usual
						key = truncateAfterDigits(str);
					}
					else // at least one part has a digit in it
					{
						// if first part has a letter, return it; otherwise return the 2nd part
						if (hasLetter(s1))
							key = truncateAfterDigits(s1);
						else
							key = truncateAfterDigits(s2);
					}
				}
				else // no parts left, or 3 or more parts
				{
					// find the first part that has a letter, followed by a number
					for (j = 0; j < cnt; j++)
					{
						if (hasLetter(words.get(j)) && hasDigit(words.get(j)))
						{
							key = truncateAfterDigits(words.get(j));
							break;
						}
					}
				}
			}
			
			// before returning the string, make sure it still has a digit in there
			if ( ! hasDigit(key)) key += '1';
		}
		catch (Exception e)
		{
			// Any exception returns whatever key was assigned last.
			e.printStackTrace();
		}
		
		return key;
	}
	
	/**
	 * Cuts after the first character that follows the last digit run followed by a non-digit.
	 * "K1ABC" gives "K1A" and "3DA0XYZ" gives "3DA0X"; "AB12", ending in digits, is unchanged.
	 */
	private String truncateAfterDigits(String callsign)
	{
		String key = callsign;
		int i = 0;
		boolean found = false;
		int len = callsign.length();
		int lastDigit = -1; // position of the first character after the last run of digits
		
		for (i = 0; i < len; i++)
		{
			// check the current char and see if it's a digit
			if (Character.isDigit(callsign.charAt(i)))
			{
				found = true;
			}
			else // the current character is not a digit, so it must be a letter (because it passed the validation test already to get here)
			{
				if (found) lastDigit = i;
				found = false;
			}
		}
		
		// if there were digits followed by another character, keep everything up to and including that character
		if (lastDigit != -1)
		{
			key = callsign.substring(0, lastDigit + 1);
		}
		
		return key;
	}
	
	/**
	 * Unlike toPrefixKey, this drops every part without a digit, not only trailing ones. Of
	 * several remaining parts the longest is used, and on equal length the later part wins because
	 * the scan runs backwards with a strict '>'. With no part left the whole key is used.
	 */
	private String toLowerKey(String key)
	{
		String result;
		
		if (key.contains("/"))
		{
			String[] keyParts = key.split("/");
			int i;
			int cnt;
			
			ArrayList<String> words = new ArrayList<>();
			
			// transfer the actual substrings to a list - forget about the slashes
			for (String word : keyParts) // this uses an "*enhanced for loop*" also called "*for each*"
			{
				if (word != null && !word.isEmpty())
					words.add(word);
			}
			
			// eliminate any parts without digits in them
			for (i = words.size() - 1; i >= 0; i--)
			{
				if (!hasDigit(words.get(i)))
					words.remove(i);
			}
			
			cnt = words.size();
			
			if (cnt == 1)
			{
				result = words.get(0).toLowerCase();
			}
			else
			{
				int longest = 0;
				String longestPart = "";
				
				for (i = cnt - 1; i >= 0; i--)
				{
					// we need the longest string in the list of parts
					if (words.get(i).length() > longest)
					{
						longest = words.get(i).length();
						longestPart = words.get(i);
					}
				}
				
				result = longestPart != "" ? longestPart.toLowerCase() : key.toLowerCase();
			}
		}
		else
		{
			result = key.toLowerCase();
		}
		
		return result;
	}
	
	/**
	 * The link bases are user-editable preferences that fall back to the ThemeUtils defaults.
	 */
	private void loadLinkPrefs()
	{
		try
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			
			qrzLinkBase = sp.getString("WebLink1", ThemeUtils.qrzUrl);
			hamLinkBase = sp.getString("WebLink2", ThemeUtils.hamqthUrl);
			buckLinkBase = sp.getString("WebLink3", ThemeUtils.hamcallUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for null or empty strings.
	 */
	public final boolean hasDigit(String s)
	{
		boolean result = false;
		
		if (s != null && !s.isEmpty())
		{
			char[] chars = s.toCharArray();
			
			for (char ch : chars)
			{
				result = Character.isDigit(ch);
				if (result) break;
			}
		}
		
		return result;
	}
	
	public final boolean hasLetter(String s)
	{
		boolean result = false;
		
		if (s != null && !s.isEmpty())
		{
			char[] chars = s.toCharArray();
			
			for (char ch : chars)
			{
				result = Character.isLetter(ch);
				if (result) break;
			}
		}
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar ab = getSupportActionBar();
		
		if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
		
		toolbar.setBackgroundColor(ThemeUtils.primaryColor);
		toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
		toolbar.setNavigationOnClickListener(new DetailsBackListener(this));
		
		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		ThemeUtils.applyStatusBarStyle(getWindow());
		
		callsignView = findViewById(R.id.textViewCallsign);
		countryView = findViewById(R.id.textViewCountry);
		zonesView = findViewById(R.id.textViewZones);
		locationView = findViewById(R.id.textViewLocation);
		timesView = findViewById(R.id.textViewTimes);
		commentsView = findViewById(R.id.textViewComments);
		qrzLinkView = findViewById(R.id.textViewQRZLink);
		hamLinkView = findViewById(R.id.textViewHAMLink);
		buckLinkView = findViewById(R.id.textViewBuckLink);
		callsignInput = findViewById(R.id.editTextCallsign);
		
		// The lists and link bases must be loaded before lookupCallsign below, which reads all of
		// them.
		dxccList = readLinesFromRaw(R.raw.dxcc);
		exceptionList = readLinesFromRaw(R.raw.excp);
		
		loadLinkPrefs();
		
		String callsign = getIntent().getStringExtra("callsign");
		
		if (callsign != null && ! callsign.equals(""))
		{
			callsignView.setText(callsign);
			String comment = getIntent().getStringExtra("comments");
			if (comment != null && ! comment.equals("")) commentsView.setText(comment);
			
			lookupCallsign(callsign);
		}
		
		LinearLayout bottomLayout = findViewById(R.id.layoutBottom);
		String mode = getIntent().getStringExtra("mode");
		
		// The bottom search row appears only when the "mode" extra is exactly "dxcc".
		if (mode != null && mode.equals("dxcc"))
			bottomLayout.setVisibility(View.VISIBLE);
		else
			bottomLayout.setVisibility(View.GONE);
		
		Button searchButton = findViewById(R.id.buttonSearch);
		searchButton.setOnClickListener(new DetailsSearchClickListener(this));
		callsignInput.setOnEditorActionListener(new DetailsSearchEditorListener(this));
	}
}
