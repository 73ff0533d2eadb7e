/*
 * Shows a list of MenuEntry items in a popup window anchored to a parent view. setItems supplies
 * the list, and show inflates the layout, places the window and builds one table row per entry.
 * Each row is either a separator or a captioned row with an icon and a click listener. The showing
 * flag is set by show and cleared only by dismiss, and while it is set setItems throws. The colors
 * are read only inside show, so their setters must run before it to take effect.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

//This class implements a Popup that looks very similar to Android menu
@SuppressWarnings("deprecation")
public class PopupMenu 
{      
    MenuItemSelectedListener itemListener = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private PopupWindow popupWindow = null;
    /**
     * This and the next two colors apply from the next show, not to an open menu.
     */
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int separatorColor = Color.GRAY;
    private boolean showing = false;   
    
    // Collection for menu items
    private ArrayList items;    
    
    /**
     * Starts with an empty list, so show draws nothing until setItems provides entries.
     */
    public PopupMenu(Context context, MenuItemSelectedListener menuItemSelectedListener, LayoutInflater inflater)
    {
        this.itemListener = menuItemSelectedListener;
        this.items = new ArrayList();
        this.context = context ;
        this.inflater = inflater;
    }

    public synchronized void setBackgroundColor(int color)
    {
        this.backgroundColor = color;
    }
    
    /**
     * showing is set before the early return. So a show with no items, or with the window already
     * open, still marks the menu as showing and blocks setItems until dismiss.
     */
    public synchronized void show(View parent)
    {              
    	// Mark menu as showing
        showing = true;              
        
        // If count > 0 there should be menu item            
        int count = items.size();
        // While a window exists a second show is ignored, so the rows are built once for each
        // open.
        if(count < 1 || popupWindow != null)
        	return;
        
        // Determine position of the parent view
        int [] location = new int[2];
        // If the call throws, location keeps its initial {0, 0}.
        try
        {
        	parent.getLocationOnScreen(location);
        }
        catch (java.lang.NullPointerException e)
        {
        	e.printStackTrace(); 
        }
        
        View layout = inflater.inflate(R.layout.menu_layout, null);        
        
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Watching outside touches is what lets MenuTouchListener receive ACTION_OUTSIDE.
        popupWindow.setOutsideTouchable(true);
        
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
        // Anchored to the right edge at y = parent's screen top + parent height + 2. A bar at y 48
        // that is 56 tall puts the menu at y 106.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, location[1] + parent.getHeight() + 2); 
        
        popupWindow.setTouchInterceptor(new MenuTouchListener(this));
        
        // The rows are filled in after the window is shown, starting from an emptied table.
        TableLayout tl = (TableLayout)layout.findViewById(R.id.tableLayoutMenu);
        tl.removeAllViews(); 
        
        for(int i = 0; i < count; i++)
        {
            TableRow tr = new TableRow(this.context);
            tr.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));             
    
            // The cast requires the list to hold only MenuEntry objects.
            final MenuEntry menuItem = (MenuEntry)items.get(i);
            
            // Type 0 marks a separator
            if (menuItem.getType() == 0)
            {
            	// Separator menu item
                View itemView = inflater.inflate(R.layout.separator_item, null); 
                itemView.setBackgroundColor(backgroundColor);
                TextView textView = (TextView)itemView.findViewById(R.id.textViewSeparator);
                textView.setBackgroundColor(separatorColor);
                
                tr.addView(itemView);  
                
                tl.addView(tr);                 
            }
            else
            {
            	// Regular menu item
                View itemView = inflater.inflate(R.layout.more_item, null); 
                itemView.setBackgroundColor(backgroundColor);
                TextView textView = (TextView)itemView.findViewById(R.id.textViewCaption);
                textView.setTextColor(textColor);
                
                textView.setText(menuItem.getTitle());
                
                ImageView imageView = (ImageView)itemView.findViewById(R.id.imageViewIcon);
                // With -1 the image view keeps whatever the layout gives it.
                final int icon = menuItem.getIcon();
                if(icon != -1)
                {
                    imageView.setImageResource(icon);                
                }

                // Each regular row gets its own listener carrying this menu and its entry.
                // Separator rows get none.
                itemView.setOnClickListener(new MenuItemClickListener(this, menuItem));           
   
                tr.addView(itemView);  
                
                tl.addView(tr); 
            }        
        }        
    }
    
    /**
     * Keeps the caller's list itself, not a copy, so later edits by the caller show at the next
     * show.
     */
    public synchronized void setItems(ArrayList items) throws Exception
    {
        if(showing) 
        {
            throw new Exception("Menu list may not be modified while menu is displayed.");
        }

        this.items = items;
    }
    
    // Auto-dismiss flag, dismiss the menu after an item is selected
    boolean dismissOnSelect = true;
        
    public void setDismissOnSelect(boolean dismissOnSelect)
    {
        this.dismissOnSelect = dismissOnSelect;
    }    
    
    /**
     * Reports the flag rather than the window, so it is true after a show that returned early.
     */
    public boolean isShowing()
    {
        return showing;
    }
    
    /**
     * Once the window is cleared, further calls only reset the flag. Clearing showing lets
     * setItems work again. MenuTouchListener also calls this.
     */
    public synchronized void dismiss()
    {
        showing = false;
        // Dismiss if not dismissed
        if(popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public synchronized void setTextColor(int color)
    {
        textColor = color;
    }
    
    public synchronized void setSeparatorColor(int color)
    {
        separatorColor = color;
    }    
}
