/*
 * Caches the icon and title views of one menu row, looking each up by id on first request and
 * returning the same view on later calls.
 */
package com.mirorio.pocket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder
{
	final MainActivity owner;

	private View itemView = null;

	private ImageView icon = null;
	private TextView title = null;

	MenuItemHolder(MainActivity owner_, View view)
	{
		this.owner = owner_;
		this.itemView = view;
	}

	final ImageView getIcon()
	{
		if (icon == null)
		{
			icon = (ImageView)itemView.findViewById(R.id.imageViewOption);
		}
		return icon;
	}

	final TextView getTitle()
	{
		if (title == null)
		{
			title = (TextView)itemView.findViewById(R.id.textViewOption);
		}
		return title;
	}
}
