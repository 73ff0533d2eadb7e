/*
 * Extends the standard toolbar drawer toggle with extra work when the navigation drawer opens or
 * closes. On open it raises the owner's menu list above the other drawer children and asks the
 * drawer layout for a new layout pass. On both open and close it re-tints the toolbar icons for
 * colour themes 2 and 5, then invalidates the options menu so it is rebuilt for the new drawer
 * state.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle
{
	final MainActivity owner;

	DrawerToggle(MainActivity owner_, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes)
	{
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.owner = owner_;
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);

		// bringToFront only changes the child order, so requestLayout on the drawer layout is
		// needed to lay the children out and redraw them in that order.
		owner.menuList.bringToFront();
		owner.drawerLayout.requestLayout();

		//change toolbar button color
		if( (owner.colorTheme == 2) || (owner.colorTheme == 5) )
		{
			ThemeUtils.tintToolbarIcons(owner.toolbar, owner.textColor);
		}
		//update toolbar
		owner.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View view)
	{
		super.onDrawerClosed(view);

		//change toolbar button color
		if( (owner.colorTheme == 2) || (owner.colorTheme == 5) )
		{
			ThemeUtils.tintToolbarIcons(owner.toolbar, owner.textColor);
		}
		//update toolbar
		owner.invalidateOptionsMenu();
	}
}
