/*
 * Builds the spot list rows from SpotItem entries. A new row is inflated from the small, normal or
 * large layout chosen by textAppearance and gets a SpotHolder tag. Every row, new or recycled,
 * then gets a striped background by position and the spot's callsign, message, frequency and time
 * in the owner's list colours.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SpotAdapter extends ArrayAdapter
{
	final MainActivity owner;

	SpotAdapter(MainActivity owner_, Context context, int resource, int textViewResourceId, List objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.owner = owner_;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		//if we weren't given a view, inflate one.
		if (convertView == null)
		{
			int textLayout = R.layout.dxitem_normal;
			if (owner.textAppearance == 1) textLayout = R.layout.dxitem_small;
			else if (owner.textAppearance == 2) textLayout = R.layout.dxitem_large;
			// With a null parent, the layout_ parameters on the layout's root view are not
			// applied.
			convertView = owner.inflater.inflate(textLayout, null);
			convertView.setTag(new SpotHolder(owner, convertView));
		}
		// Even positions get colorListAlt and odd positions get colorListBack. Setting the colour
		// on every call keeps a recycled row from carrying the stripe of its earlier position.
		if (position % 2 == 0)
		{
			convertView.setBackgroundColor(owner.colorListAlt);
		}
		else
		{
			convertView.setBackgroundColor(owner.colorListBack);
		}

		try
		{
			//get the spot for the current position
			SpotItem item = (SpotItem) getItem(position);
			//get the holder for fast access to the views in the item layout
			if (item != null)
			{
				SpotHolder holder = (SpotHolder)convertView.getTag();

				TextView callsignView = holder.getCallsign();
				callsignView.setText(item.callsign);

				TextView messageView = holder.getMessage();
				messageView.setText(item.message);

				TextView frequencyView = holder.getFrequency();
				frequencyView.setText(item.frequency);

				TextView gmtView = holder.getGmt();
				gmtView.setText(item.gmt);

				callsignView.setTextColor(owner.colorListCall);
				// Frequency and time share colorListTime.
				frequencyView.setTextColor(owner.colorListTime);
				gmtView.setTextColor(owner.colorListTime);
				messageView.setTextColor(owner.colorListMessage);
			}
		}
		catch (Exception e)
		{
			// A failed bind, such as a list entry that is not a SpotItem, is only printed, and the
			// row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

}
