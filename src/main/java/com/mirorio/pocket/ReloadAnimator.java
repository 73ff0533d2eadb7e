/*
 * Animates the search button while spots load. Each run shows reload frame 1–9 by counter,
 * advances the counter with a wrap from 9 back to 1, and posts itself again in 100 ms while the
 * owner is paused. Once paused is cleared, it restores the search icon, re-tints the toolbar for
 * colour themes 2 and 5 and reapplies the status bar style.
 */
package com.mirorio.pocket;

class ReloadAnimator implements Runnable
{
	final MainActivity owner;

	ReloadAnimator(MainActivity owner_)
	{
		this.owner = owner_;
	}

	public void run()
	{
		// A counter of 0 or above 9 changes no frame, and the increment below brings it back into
		// 1..9.
		switch(owner.counter)
		{
			case 1:
			{
				owner.searchButton.setImageResource(R.drawable.reload1);
				break;
			}
			case 2:
			{
				owner.searchButton.setImageResource(R.drawable.reload2);
				break;
			}
			case 3:
			{
				owner.searchButton.setImageResource(R.drawable.reload3);
				break;
			}
			case 4:
			{
				owner.searchButton.setImageResource(R.drawable.reload4);
				break;
			}
			case 5:
			{
				owner.searchButton.setImageResource(R.drawable.reload5);
				break;
			}
			case 6:
			{
				owner.searchButton.setImageResource(R.drawable.reload6);
				break;
			}
			case 7:
			{
				owner.searchButton.setImageResource(R.drawable.reload7);
				break;
			}
			case 8:
			{
				owner.searchButton.setImageResource(R.drawable.reload8);
				break;
			}
			case 9:
			{
				owner.searchButton.setImageResource(R.drawable.reload9);
				break;
			}
		}
		owner.counter++;
		if (owner.counter > 9) owner.counter = 1;

		if (owner.paused)
		{
			owner.handler.postDelayed(owner.reloadAnimation, 100);
		}
		else
		{
			owner.searchButton.setImageResource(R.drawable.search);
			if ((owner.colorTheme == 2) || (owner.colorTheme == 5))
			{
				ThemeUtils.tintToolbarIcons(owner.toolbar, owner.textColor);
			}
			ThemeUtils.applyStatusBarStyle(owner.getWindow());
		}
	}
}
