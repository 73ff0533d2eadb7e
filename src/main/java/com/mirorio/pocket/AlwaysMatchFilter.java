/*
 * A Linkify match filter that accepts every match it is given, so every pattern hit becomes a
 * link.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

class AlwaysMatchFilter implements Linkify.MatchFilter
{
	final AboutActivity owner;

	AlwaysMatchFilter(AboutActivity owner_)
	{
		this.owner = owner_;
	}

	public final boolean acceptMatch(CharSequence s, int start, int end)
	{
		return true;
	}

}
