package com.mirorio.pocket;

import android.view.View;
import android.widget.ImageView;

class MenuItemClickListener implements View.OnClickListener
{
	final MenuAdapter adapter;

	MenuItemClickListener(MenuAdapter adapter_)
	{
		this.adapter = adapter_;
	}

	@Override
	public void onClick(View v)
	{
		// The holder comes from the row's tag, set in MenuAdapter.
		MenuItemHolder holder = (MenuItemHolder)v.getTag();
		if (holder != null)
		{
			ImageView imageView = holder.getIcon();
			// A row whose icon carries no action tag does nothing.
			if ((imageView != null)&&(imageView.getTag() != null))
			{
				adapter.owner.handleMenuAction((Integer)imageView.getTag());
			}
		}
	}
}
