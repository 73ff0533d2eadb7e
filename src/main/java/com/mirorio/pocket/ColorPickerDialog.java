/*
 * Color picker dialog with three seek bars for red, green and blue, a preview view, per-channel
 * tool tips and a hex code field. The current channels live in red, green and blue, seeded by the
 * constructor. Every change flows through onProgressChanged, which redraws the preview and
 * rewrites the hex field. A typed code or the default button only sets the bars, and the bars then
 * call back into onProgressChanged. setColorFromHex and DefaultColorListener touch views, so they
 * need onCreate to have run first.
 */
package com.mirorio.pocket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigInteger;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener 
{
	/**
	 * Public so ColorCodeEditorListener can reach the input method service through it.
	 */
	public Context context;
	
	View preview;
	
	SeekBar redSeekBar;
	SeekBar greenSeekBar;
	SeekBar blueSeekBar;
	
	TextView redToolTip;
	TextView greenToolTip;
	TextView blueToolTip;

	/**
	 * Also read by ColorCodeEditorListener for the window token it uses to hide the keyboard.
	 */
	EditText codeEdit;
	
	/**
	 * Current channel values, each 0 to 255, written by the bars, the hex field and
	 * DefaultColorListener.
	 */
	int red;
	int green;
	int blue;
	
	/**
	 * Packed color kept whole and split into channels only when the default button is clicked.
	 */
	int initialColor;
	
	/**
	 * Two packed colors: color seeds the channels and initialColor is kept for the default button.
	 * The alpha byte of color is dropped, so 0x80FF8000 gives red 255, green 128, blue 0.
	 */
	public ColorPickerDialog(Context context, int initialColor, int color) 
	{
		super(context);
		
		this.context = context;

		// Extract color from color value 
		red = (color >> 16) & 0x000000FF;
		green = (color >> 8) & 0x000000FF;
		blue = (color >> 0) & 0x000000FF;
		
		this.initialColor = initialColor;
	}

	/**
	 * Input that fails the pattern, such as an empty string or "#3366cc", is ignored and the color
	 * stays as it was. A leading minus passes: "-1" parses to -1, whose low bytes give 255 on
	 * every channel.
	 */
	final void setColorFromHex(String hex)
	{
		// Only allow characters that are valid in hex code
		if (hex.matches("-?[0-9a-fA-F]+"))
		{
			// Only the low 32 bits are kept, so eight digits such as "FF3366CC" and longer codes
			// do not throw. Example: "3366cc" gives red 51, green 102, blue 204.
			int color = new BigInteger(hex, 16).intValue();
			       
			red = (color >> 16) & 0x000000FF;
			green = (color >> 8) & 0x000000FF;
			blue = (color >> 0) & 0x000000FF;
			
			preview.setBackgroundColor(Color.rgb(red, green, blue));
			
			// Each bar whose value changes fires onProgressChanged, which rewrites the code field
			// as six lower-case digits.
			redSeekBar.setProgress(red);
			greenSeekBar.setProgress(green);
			blueSeekBar.setProgress(blue);
		}
	}
	
	// Get int from Color.rgb(red, green, blue)
	public int getColor() 
	{
		// Color.rgb always sets alpha to 255. ColorPickerOkListener reads this value when OK is
		// clicked.
		return Color.rgb(red, green, blue);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the framework requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.color_picker);
		
		preview = findViewById(R.id.viewColor);
		
		redSeekBar = (SeekBar)findViewById(R.id.seekBarRed);
		greenSeekBar = (SeekBar)findViewById(R.id.seekBarGreen);
		blueSeekBar = (SeekBar)findViewById(R.id.seekBarBlue);

		redToolTip = (TextView)findViewById(R.id.toolTipRed);
		greenToolTip = (TextView)findViewById(R.id.toolTipGreen);
		blueToolTip = (TextView)findViewById(R.id.toolTipBlue);
		
		codeEdit = (EditText)findViewById(R.id.editViewCode);
		
		// Every view that onProgressChanged touches is bound above this point, so the setProgress
		// calls below can already run the listener.
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);
		
		// Initialize
		redSeekBar.setProgress(red);
		greenSeekBar.setProgress(green);
		blueSeekBar.setProgress(blue);
		
		preview.setBackgroundColor(Color.rgb(red, green, blue));	
		
		// %02x pads each channel to two lower-case digits, so 5, 160, 255 gives "05a0ff".
		codeEdit.setText(String.format("%02x%02x%02x", red, green, blue));
		
		codeEdit.setOnEditorActionListener(new ColorCodeEditorListener(this));		
		
		findViewById(R.id.buttonDefault).setOnClickListener(new DefaultColorListener(this));		
	}

	/**
	 * Runs for both user drags and programmatic setProgress calls, since fromUser is not checked.
	 * The bars are told apart by view id.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		if (seekBar.getId() == R.id.seekBarRed)
		{
			red = progress;
			redToolTip.setText(String.format("%d", red));
		}
		else if (seekBar.getId() == R.id.seekBarGreen)
		{
			green = progress;
			greenToolTip.setText(String.format("%d", green));
		}
		else if (seekBar.getId() == R.id.seekBarBlue)
		{
			blue = progress;			
			blueToolTip.setText(String.format("%d", blue));			
		}
		
		preview.setBackgroundColor(Color.rgb(red, green, blue));
		// Overwrites the field on every change, including text the user is still typing.
		codeEdit.setText(String.format("%02x%02x%02x", red, green, blue));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		// Never used
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		// Never used
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Otherwise the initial progress is shown in tool tip
		redToolTip.setText(String.format("%d", red));
		greenToolTip.setText(String.format("%d", green));
		blueToolTip.setText(String.format("%d", blue));		
	}
}
