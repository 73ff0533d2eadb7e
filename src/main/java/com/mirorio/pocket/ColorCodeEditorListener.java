/*
 * Applies a hex code typed into the color picker's code field when the keyboard sends Search or
 * Done, or when Enter is pressed, and then hides the soft keyboard. It works on the
 * ColorPickerDialog it is given and uses that dialog's context and codeEdit, which are bound only
 * once the dialog's onCreate has run.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ColorCodeEditorListener implements  TextView.OnEditorActionListener 
{
	final ColorPickerDialog dialog;

    ColorCodeEditorListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    // Input via keyboard action or Enter key
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
	    boolean handled = false;
	    
		// Enter counts only on ACTION_DOWN, so the matching key-up does not apply the code a
		// second time.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) 
				|| (actionId == EditorInfo.IME_ACTION_DONE)
				|| ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
		{
			// User pressed Search or Done or Enter key, read value from text view
			dialog.setColorFromHex(v.getText().toString());			
			
			InputMethodManager imm = (InputMethodManager)dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(dialog.codeEdit.getWindowToken(), 0);
			
			handled = true;
		}
		
		// Returning false for any other action leaves the event to the default handling.
		return handled;
	}    	
}
