/*
 * Mutable menu item holding a title, an icon resource and a type. PopupMenu draws type 0 as a
 * separator and treats icon -1 as no icon.
 */
package com.mirorio.pocket;

public class MenuEntry
{
    private String title = null;
    private int iconRes = -1;
    /**
     * Stays -1 until set, so an untyped entry is drawn as a regular item.
     */
    private int type = -1;
    
    public String getTitle()
    {
        return title;
    }

    public void setIcon(int icon)
    {
        this.iconRes = icon;
    }

    public void setTitle(String textRes)
    {
        this.title = textRes;
    }

    public int getIcon()
    {
        return iconRes;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }      
}
