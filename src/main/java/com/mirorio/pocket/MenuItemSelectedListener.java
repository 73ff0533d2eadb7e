package com.mirorio.pocket;

// Listener for selected menu items
public interface MenuItemSelectedListener 
{
	/**
	 * Receives the clicked MenuEntry. Separators of type 0 never reach it.
	 */
	void onItemSelected(MenuEntry menuItem);
}
