package com.mirorio.pocket;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour preference stored as an int. Its row shows a swatch of the colour; a tap opens
 * ColorPickerDialog, whose OK button stores the picked colour through ColorPickerOkListener.
 */
public class ColorPickerPreference extends Preference
{
	int color;
	int defaultColor;
	ColorPickerDialog colorDialog;
	private View swatch;

	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWidgetLayoutResource(R.layout.color_swatch);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		defaultColor = a.getColor(index, Color.BLACK);
		return defaultColor;
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		color = restorePersistedValue ? getPersistedInt(defaultColor) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		swatch = view.findViewById(R.id.viewSwatch);
		updateColorView();
	}

	// Overridden so that ColorPickerOkListener, in this package, can persist the picked colour.
	@Override
	protected boolean persistInt(int value)
	{
		return super.persistInt(value);
	}

	void updateColorView()
	{
		if (swatch != null) swatch.setBackgroundColor(color);
	}

	@Override
	protected void onClick()
	{
		colorDialog = new ColorPickerDialog(getContext(), defaultColor, color);
		colorDialog.show();
		colorDialog.findViewById(R.id.buttonOk).setOnClickListener(new ColorPickerOkListener(this));
	}
}
