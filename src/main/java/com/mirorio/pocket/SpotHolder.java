/*
 * Caches the callsign, frequency, message and time text views of one spot row. Each is looked up
 * by id on first request and the same view is returned on later calls, so rebinding a recycled row
 * repeats no searches.
 */
package com.mirorio.pocket;

import android.view.View;
import android.widget.TextView;

class SpotHolder
{
	final MainActivity owner;

	private View itemView = null;

	private TextView callsign = null;
	private TextView frequency = null;
	private TextView message = null;
	private TextView gmt = null;

	SpotHolder(MainActivity owner_, View view)
	{
		this.owner = owner_;
		this.itemView = view;
	}

	final TextView getCallsign()
	{
		if (callsign == null)
		{
			callsign = (TextView)itemView.findViewById(R.id.textViewCallsign);
		}
		return callsign;
	}

	final TextView getFrequency()
	{
		if (frequency == null)
		{
			frequency = (TextView)itemView.findViewById(R.id.textViewFrequency);
		}
		return frequency;
	}

	final TextView getMessage()
	{
		if (message == null)
		{
			message = (TextView)itemView.findViewById(R.id.textViewMessage);
		}
		return message;
	}

	final TextView getGmt()
	{
		if (gmt == null)
		{
			gmt = (TextView)itemView.findViewById(R.id.textViewGMT);
		}
		return gmt;
	}
}
