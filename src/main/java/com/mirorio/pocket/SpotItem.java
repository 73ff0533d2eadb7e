/*
 * One spot as shown in a list row: callsign, frequency, message and time strings, which
 * SpotAdapter binds to the row's text views.
 */
package com.mirorio.pocket;

class SpotItem
{
	final MainActivity owner;

	SpotItem (MainActivity owner_, String callsign_, String frequency_, String message_, String gmt_)
	{
		this.owner = owner_;
		this.callsign = callsign_;
		this.frequency = frequency_;
		this.message = message_;
		this.gmt = gmt_;
	}

	String callsign;
	String frequency;
	String message;
	String gmt;
}
