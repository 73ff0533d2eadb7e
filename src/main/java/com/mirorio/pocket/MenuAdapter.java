/*
 * Fills side-menu rows. Each row view carries a MenuItemHolder as its tag for cached view lookups
 * and shows the item's title in the accent colour and its icon. The item's action id is stored as
 * the icon's tag, where the row's click listener reads it and passes it to the owner's
 * handleMenuAction.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds SideMenuItem entries to recycled menu rows.
 */
class MenuAdapter extends ArrayAdapter
{
	final MainActivity owner;

	MenuAdapter(MainActivity owner_, Context context, int resource, int textViewResourceId, List objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.owner = owner_;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		//if we weren't given a view, inflate one
		if (convertView == null)
		{
			// Only newly inflated rows get a holder; recycled rows keep the holder attached when
			// they were first inflated.
			convertView = owner.inflater.inflate(R.layout.menu_item, parent, false);
			convertView.setTag(new MenuItemHolder(owner, convertView));
		}
		//set onClick listener for the item
		convertView.setOnClickListener(new MenuItemClickListener(this));
		try
		{
			//get item
			SideMenuItem item = (SideMenuItem)getItem(position);
			if (item != null)
			{
				MenuItemHolder holder = (MenuItemHolder)convertView.getTag();

				TextView title = holder.getTitle();
				title.setText(item.title);
				title.setTextColor(ThemeUtils.accentColor);

				ImageView imageView = holder.getIcon();
				imageView.setImageResource(item.icon);
				// The action id is kept on the icon view because the click listener reads it back
				// from there.
				imageView.setTag(item.action);

			}
		}
		catch (Exception e)
		{
			// A failed bind is only printed, and the row is returned as it stands.
			e.printStackTrace();
		}
		return convertView;
	}

}
