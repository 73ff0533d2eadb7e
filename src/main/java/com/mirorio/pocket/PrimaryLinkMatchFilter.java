/*
 * Linkify match filter that accepts every match, so each matched span becomes a link; the stored
 * activity is never read.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

//Always match regardless of custom URL
class PrimaryLinkMatchFilter implements Linkify.MatchFilter 
{
	final DetailsActivity activity;
	
	PrimaryLinkMatchFilter(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean acceptMatch(CharSequence s, int start, int end) 
	{
		return true;
	}	
}
