/*
 * Fetches spots off the main thread and shows them on it. doInBackground gets the JSON text
 * through the owner and splits it into per-object strings for parseSpot. onPostExecute then sets a
 * new adapter, or shows a retry Snackbar when nothing was parsed. It also clears the owner's
 * paused flag, which ends the reload animation and allows the next fetch, and re-arms the
 * auto-update timer.
 */
package com.mirorio.pocket;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import java.util.Vector;

class LoadSpotsTask extends AsyncTask<String,Integer,Long>
{
	final MainActivity owner;

	LoadSpotsTask(MainActivity owner_)
	{
		super();
		this.owner = owner_;
	}

	protected void updateProgress(Integer... k)
	{

	}

	/**
	 * Splits the array text on "},". Each piece up to and including its "}" is one object, with
	 * any leading "[" removed, and the last piece is cut at "]". For example "[{a},{b}]" gives
	 * "{a}" then "{b}". An empty response leaves owner.spots as it was. The method always returns
	 * null.
	 */
	protected Long loadSpots (String... url)
	{
		String json = owner.fetchSpots ();
		if (!json.equals(""))
		{
			// "_calls=" in the URL marks a callsign search. The same mark later chooses the error
			// message and turns off auto-update.
			boolean announcements = owner.url.toLowerCase().contains("announcements");
			boolean callSearch = owner.url.contains("_calls=");
			int dataEnd;
			// A new list, so the one behind the shown adapter is not changed on this thread.
			owner.spots = new Vector();
			while (json.length() > 0)
			{
				if ((dataEnd = json.indexOf("},")) != -1)
				{
					String dataToParse = json.substring(0, dataEnd+1);
					if (dataToParse.indexOf('[') != -1)
					{
						dataToParse = dataToParse.substring(dataToParse.indexOf('[') + 1);
					}
					owner.parseSpot (dataToParse, announcements, callSearch);
					json = json.substring(dataEnd+2);
				}
				else
				{
					if (json.indexOf('[') != -1)
					{
						json = json.substring(json.indexOf('[') + 1);
					}
					String dataToParse = json;
					if (json.indexOf(']') != -1)
					{
						dataToParse = json.substring(0, json.indexOf(']'));
					}
					owner.parseSpot (dataToParse, announcements, callSearch);
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the main thread. The row layout follows textAppearance: 1 gives small, 2 gives large
	 * and any other value gives normal.
	 */
	protected void showSpots (Long result)
	{
		if (owner.spots.size() > 0)
		{
			int textLayout = R.layout.dxitem_normal;
			if (owner.textAppearance == 1) textLayout = R.layout.dxitem_small;
			else if (owner.textAppearance == 2) textLayout = R.layout.dxitem_large;
			SpotAdapter adapter = new SpotAdapter(owner, owner.getApplicationContext(), R.layout.activity_main, textLayout, owner.spots);

			owner.spotList.setAdapter(adapter);
			// listState was saved before the load unless scrollMode is 1, so in those modes the
			// list keeps its scroll position across reloads.
			if (owner.scrollMode != 1) owner.spotList.onRestoreInstanceState(owner.listState);
		}
		else
		{
			// Shows the new, empty list in place of the earlier rows.
			owner.spotList.setAdapter(null);
			String message = "Can't connect to the server";
			if (owner.url.contains("_calls=")) message = "Can't find selected data";
			Snackbar snackbar = Snackbar.make(owner.coordinatorLayout , message, Snackbar.LENGTH_LONG);
			snackbar.setAction("RETRY", new RetryClickListener(this));
			snackbar.show();
		}
		// Clearing paused lets the next fetch run and lets the reload animation restore the search
		// icon.
		owner.paused = false;

		// Callsign searches are not refreshed. The interval is in minutes × 60000 ms, so 2 gives
		// 120000 ms; an interval of 0 or less falls back to 30 s.
		if ((owner.autoupdate) && (!owner.url.contains("_calls=")))
		{
			owner.delayHandler.removeCallbacks(owner.fetchRunnable);
			if (owner.autoupdateInterval > 0)
			{
				owner.delayHandler.postDelayed(owner.fetchRunnable, owner.autoupdateInterval * 60000);
			}
			else
			{
				owner.delayHandler.postDelayed(owner.fetchRunnable, 30000);
			}
		}
	}

	@Override
	protected Long doInBackground(String... params)
	{
		return loadSpots(params);
	}

	@Override
	protected void onPostExecute(Long result)
	{
		showSpots(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		updateProgress(values);
	}
}
