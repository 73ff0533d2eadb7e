package com.mirorio.pocket;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener 
{
	final PopupMenu menu;
	final MenuEntry item;

    MenuItemClickListener(PopupMenu menu, MenuEntry item)
    {
        this.menu = menu;
        this.item = item;
    }
    
	@Override
	public void onClick(View v) 
	{
        // The listener runs before any dismiss. A null itemListener throws here.
        menu.itemListener.onItemSelected(item);
        
        // Only auto-dismiss if allowed to
        if (menu.dismissOnSelect)
        {
        	menu.dismiss();
        }
	}
}
