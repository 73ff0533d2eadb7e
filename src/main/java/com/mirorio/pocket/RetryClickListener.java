/*
 * Snackbar retry action: replaces any pending fetch with one due in 500 ms, reaching the activity
 * through the task that showed the Snackbar.
 */
package com.mirorio.pocket;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final LoadSpotsTask task;

	RetryClickListener(LoadSpotsTask task_)
	{
		this.task = task_;
	}

	@Override
	public void onClick(View v)
	{
		task.owner.delayHandler.removeCallbacks(task.owner.fetchRunnable);
		task.owner.delayHandler.postDelayed(task.owner.fetchRunnable, 500);
	}
}
