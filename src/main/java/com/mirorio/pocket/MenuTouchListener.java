/*
 * Touch interceptor for PopupMenu's window: a touch outside the window dismisses the menu.
 */
package com.mirorio.pocket;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener 
{
	final PopupMenu menu;

    MenuTouchListener(PopupMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_OUTSIDE)
        {
            // Touch outside the menu closes it
            menu.dismiss();
        }
        // Returning false leaves every touch, including the outside one, to normal handling.
        return false;
    }
}
