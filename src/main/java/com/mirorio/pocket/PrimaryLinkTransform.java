/*
 * Linkify transform that ignores the matched text. Each match gets DetailsActivity's qrzLinkBase,
 * read at call time, followed by the fixed suffix.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

import java.util.regex.Matcher;

//Build link from base address and suffix
class PrimaryLinkTransform implements Linkify.TransformFilter
{
	final DetailsActivity activity;
	final String suffix;
	
	PrimaryLinkTransform(DetailsActivity activity, String suffix)
	{
		this.activity = activity;			
		this.suffix = suffix;
	}
	
	@Override
	public final String transformUrl(Matcher match, String url)
	{
		return (activity.qrzLinkBase + suffix);
	}
}
