package com.mirorio.pocket;

import android.view.View;
import android.widget.ImageView;

/**
 * Serves the side menu rows (built with a MenuAdapter) and the popup menu rows (built with a
 * PopupMenu and its MenuEntry).
 */
class MenuItemClickListener implements View.OnClickListener
{
	final MenuAdapter adapter;
	final PopupMenu menu;
	final MenuEntry item;

	MenuItemClickListener(MenuAdapter adapter_)
	{
		this.adapter = adapter_;
		this.menu = null;
		this.item = null;
	}

    MenuItemClickListener(PopupMenu menu, MenuEntry item)
    {
        this.adapter = null;
        this.menu = menu;
        this.item = item;
    }

	@Override
	public void onClick(View v)
	{
		if (menu != null)
		{
			// The listener runs before any dismiss. A null itemListener throws here.
			menu.itemListener.onItemSelected(item);

			// Only auto-dismiss if allowed to
			if (menu.dismissOnSelect)
			{
				menu.dismiss();
			}
			return;
		}
		// The holder comes from the row's tag, set in MenuAdapter.
		MenuItemHolder holder = (MenuItemHolder)v.getTag();
		if (holder != null)
		{
			ImageView imageView = holder.getIcon();
			// A row whose icon carries no action tag does nothing.
			if ((imageView != null)&&(imageView.getTag() != null))
			{
				adapter.owner.handleMenuAction((Integer)imageView.getTag());
			}
		}
	}
}
