/*
 * Extends a text field so that a tap released over a compound drawable on one side clears the text
 * and notifies a Callback, while a TextWatcher registered on itself sets a dirty flag on every
 * change. Callers install the icon with setIcon, then read and reset the flag with getDirty and
 * setDirty.
 */
package com.mirorio.pocket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with an icon on one side. Touching the icon empties the field and calls the
 * clear-text Callback; any text change marks the field dirty.
 */
public class ClearEditText extends EditText implements TextWatcher
{
	/**
	 * side.value indexes the compound-drawable array, which runs left, top, right, bottom.
	 */
	private Side side = Side.RIGHT;
	private Drawable icon;
	private Callback clearTextListener;
	private boolean dirty;

	public ClearEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setIcon(int resId)
	{
		icon = getResources().getDrawable(resId, null);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has zero size; only the slot for side is replaced, which keeps any other
		// drawables.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		Drawable[] drawables = getCompoundDrawables();
		drawables[side.value] = icon;
		setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	public void setClearTextListener(Callback listener)
	{
		clearTextListener = listener;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean getDirty()
	{
		return dirty;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (icon != null && event.getAction() == MotionEvent.ACTION_UP)
		{
			// The hit zone is the icon width plus drawable padding, measured in from the padded
			// edge: with width 300, right padding 10, icon 24 and padding 8, an up event at x 258
			// or more clears the field.
			int iconWidth = icon.getBounds().width() + getCompoundDrawablePadding();
			boolean onIcon = (side == Side.RIGHT)
					? event.getX() >= getWidth() - getPaddingRight() - iconWidth
					: event.getX() <= getPaddingLeft() + iconWidth;
			if (onIcon)
			{
				setText("");
				if (clearTextListener != null) clearTextListener.call();
				// Returning true consumes the up event, so EditText does not also handle the tap.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Fires for programmatic changes too, including the clear above; text set by the super
		// constructor comes before the listener is added and does not count.
		dirty = true;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
