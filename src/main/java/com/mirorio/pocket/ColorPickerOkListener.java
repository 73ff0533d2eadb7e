/*
 * Handles the color picker's OK button. It copies the dialog's color into the
 * ColorPickerPreference, refreshes that preference's view, stores the value if the preference is
 * persistent, and closes the dialog.
 */
package com.mirorio.pocket;

import android.view.View;

class ColorPickerOkListener implements View.OnClickListener
{
	final ColorPickerPreference preference;

    ColorPickerOkListener(ColorPickerPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onClick(View view) 
    {
        preference.color = preference.colorDialog.getColor();

        // Update the preference view and save to shared prefs
        preference.updateColorView();
        
        // A NullPointerException from persisting is printed and swallowed, so the dialog is still
        // dismissed below.
        try
        {
	        if (preference.isPersistent())
	        {    
	            preference.persistInt(preference.color);
	        }        
        }
        catch (java.lang.NullPointerException e)
        {
        	e.printStackTrace();
        }
        
        preference.colorDialog.dismiss();
    }
}
