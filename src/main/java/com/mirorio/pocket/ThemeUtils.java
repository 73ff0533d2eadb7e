/*
 * Holds the app's theme colors and service addresses as mutable static fields, plus helpers that
 * apply them to views and windows. applyTheme overwrites all six color fields from a numbered
 * preset. tintToolbarIcons uses the color it is given, and applyStatusBarStyle uses the current
 * statusBarColor. Because the fields are shared static state, applyTheme has to run before views
 * read the colors. Anything read earlier keeps the old values.
 */
package com.mirorio.pocket;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

public class ThemeUtils 
{
	// Colors for the current theme
	public static int primaryColor = Color.parseColor("#3F51B5");
	public static int primaryTextColor = Color.WHITE;	
	public static int accentColor = Color.WHITE;
	public static int textColor =  Color.parseColor("#111111");	
	public static int secondaryTextColor = Color.parseColor("#444444");	
	public static int statusBarColor = Color.parseColor("#303F9F");	
	
	//API URLs
	public static String spotsUrl = "http://www.dxsummit.fi/api/v1/spots";
	public static String announcementsUrl = "http://www.dxsummit.fi/api/v1/announcements?limit=100";
	public static String spotsLimitUrl = "http://www.dxsummit.fi/api/v1/spots?limit=100";
	public static String qrzUrl = "www.qrz.com/db/";
	public static String hamqthUrl = "www.hamqth.com/";
	public static String hamcallUrl = "www.hamcall.net/call/";
	
	/**
	 * Index 1 to 5 picks a preset; any other value, including 0 and negatives, falls to the
	 * default branch. That branch differs from the field initializers in accentColor, textColor
	 * and secondaryTextColor.
	 */
	public static void applyTheme(int index)
	{
		switch (index)
		{
		case 1:
			primaryColor = Color.parseColor("#212121"); 
			primaryTextColor = Color.WHITE;	
			accentColor = Color.WHITE;
			textColor = Color.parseColor("#111111");	
			secondaryTextColor = Color.parseColor("#444444");			
			statusBarColor = Color.parseColor("#111111");
			break;		
		case 2:			
			primaryColor = Color.parseColor("#E0E0E0"); 
			primaryTextColor = Color.parseColor("#222222");	
			accentColor = Color.parseColor("#111111");
			textColor = Color.WHITE;	
			secondaryTextColor = Color.parseColor("#999999");
			statusBarColor = Color.parseColor("#C0C0C0");			
			break;
		case 3:
			primaryColor = Color.parseColor("#546E7A");
			primaryTextColor = Color.WHITE;	
			accentColor = Color.WHITE;
			textColor = Color.parseColor("#424242");	
			secondaryTextColor = Color.parseColor("#999999");
			statusBarColor = Color.parseColor("#485B64");
			break;			
		case 4:
			primaryColor = Color.parseColor("#33691E"); 
			primaryTextColor = Color.WHITE;	
			accentColor = Color.parseColor("#F0F0F0");
			textColor = Color.parseColor("#424242");	
			secondaryTextColor = Color.parseColor("#999999");
			statusBarColor = Color.parseColor("#2A5619");
			break;
		case 5:
			primaryColor = Color.parseColor("#26A69A"); 
			primaryTextColor = Color.BLACK;	
			accentColor = Color.BLACK;
			textColor = Color.WHITE;	
			secondaryTextColor = Color.parseColor("#999999");
			statusBarColor = Color.parseColor("#22948A");
			break;
		default:
			primaryColor = Color.parseColor("#3F51B5"); 
			primaryTextColor = Color.WHITE;	
			accentColor = Color.parseColor("#111111");
			textColor = Color.WHITE;	
			secondaryTextColor = Color.parseColor("#A0A0A0");
			statusBarColor = Color.parseColor("#303F9F");
		}
	}
	
	public static void tintToolbarIcons(Toolbar toolBar, int color)
	{
		// MULTIPLY scales each icon pixel by the tint, so white pixels take the tint color and
		// transparent pixels stay transparent.
		final PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
		 
		// Only direct children of the toolbar are checked, not views nested inside them.
		for(int i = 0; i < toolBar.getChildCount(); ++i) 
		{
			final View v = toolBar.getChildAt(i);
			
			// Only tint ImageButton icons
			if(v instanceof ImageButton)
			{
				((ImageButton)v).getDrawable().setColorFilter(filter);
			}
		}
	}
	
	public static void applyStatusBarStyle(Window window)
	{
		// setStatusBarColor exists only from Lollipop on, so older systems and a null window are
		// left untouched. The flag lets the window draw the bar background so the color shows.
		if ((window != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) 
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			
			window.setStatusBarColor(statusBarColor);
		}
	}	
}
