package com.mirorio.pocket;

/**
 * Starts one spot load at a time, with paused acting as the busy flag.
 */
class RefreshRunner implements Runnable
{
	final MainActivity owner;

	RefreshRunner(MainActivity owner_)
	{
		this.owner = owner_;
	}

	public void run()
	{
		if (!owner.paused)
		{
			owner.paused = true; //make sure the app doesn't load spots until the previous loading is finished
			// Removing before posting keeps exactly one 100 ms callback pending.
			owner.handler.removeCallbacks(owner.reloadAnimation);
			owner.handler.postDelayed(owner.reloadAnimation, 100);

			if (owner.scrollMode != 1)
			{
				// Scroll mode 1 skips saving the position, so the list is not restored to it.
				owner.listState = owner.spotList.onSaveInstanceState();
			}
			new LoadSpotsTask(owner).execute("");
		}
	}
}
