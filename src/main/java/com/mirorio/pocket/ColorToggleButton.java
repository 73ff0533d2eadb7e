/*
 * Button that keeps its own checked flag and shows it through its background and text color.
 * Unchecked it shows the gray drawable with black text; checked it shows a colored drawable with
 * white text.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.graphics.Color;

public class ColorToggleButton extends android.support.v7.widget.AppCompatButton 
{
	private boolean checked = false;
	private int textColor = Color.BLACK;	
	/**
	 * Picks the checked drawable: 2 gives red, 3 gives blue, and any other value, including the
	 * default 1, gives green. A change shows only at the next setChecked.
	 */
	private int activeBackColor = 1;
	
	
	public ColorToggleButton(Context context)
	{
		super(context);
		applyBaseStyle();
	}
	
	private void applyBaseStyle()
	{
		setBackgroundResource(R.drawable.gray_button);
		setTextColor(textColor);
	}
	
	public void toggle()
	{
		checked = !checked;
		setChecked(checked);
	}
	
	public boolean getChecked()
	{
		return checked;
	}
	
	public void setActiveBackColor (int c)
	{
		activeBackColor = c;
	}
	
	public void setChecked(boolean check)
	{
		checked = check;
		
		if (checked)
		{
			switch (activeBackColor)
			{
			case 2:
				setBackgroundResource(R.drawable.red_button);
				break;
			case 3:
				setBackgroundResource(R.drawable.blue_button);
				break;
			default:
				setBackgroundResource(R.drawable.green_button);
				break;
			}			
			
			setTextColor(Color.WHITE);
		}
		else
		{			
			setBackgroundResource(R.drawable.gray_button);
			setTextColor(textColor);
		}
	}
}
