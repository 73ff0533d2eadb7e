/*
 * One side-menu entry: its title, its icon drawable resource and the action id that a tap passes
 * to handleMenuAction.
 */
package com.mirorio.pocket;

class SideMenuItem
{
	final MainActivity owner;

	SideMenuItem(MainActivity owner_, String title_, int icon_, int action_)
	{
		this.owner = owner_;
		this.title = title_;
		this.icon = icon_;
		this.action = action_;
	}

	String title;
	int icon;
	int action;
}
