/*
 * Resets the color picker to its initial color when the default button is clicked.
 */
package com.mirorio.pocket;

import android.view.View;

class DefaultColorListener implements View.OnClickListener 
{
	final ColorPickerDialog dialog;

    DefaultColorListener(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) 
    {
        //set initial color when default button is clicked
        dialog.red = (dialog.initialColor >> 16) & 0x000000FF;
        dialog.green = (dialog.initialColor >> 8) & 0x000000FF;
        dialog.blue = (dialog.initialColor >> 0) & 0x000000FF;

        // Only the bars are set here. Each bar whose value changes then runs onProgressChanged,
        // which redraws the preview and the hex field.
        dialog.redSeekBar.setProgress(dialog.red);
        dialog.greenSeekBar.setProgress(dialog.green);
        dialog.blueSeekBar.setProgress(dialog.blue);
    }
}
