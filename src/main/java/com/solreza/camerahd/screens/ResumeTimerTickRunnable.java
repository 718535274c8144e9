/*
 * Advances the same minute and second counters as the recording tick, so the clock continues from
 * where the pause left it, and redraws them zero-padded.
 */
package com.solreza.camerahd.screens;

class ResumeTimerTickRunnable implements Runnable
{
	final ResumeTimerTask task;

	ResumeTimerTickRunnable(ResumeTimerTask t)
	{
		task = t;
	}

	@Override
	public void run()
	{
		task.activity.recordSeconds++;
		if (task.activity.recordSeconds == 60)
		{
			task.activity.recordSeconds = 0;
			task.activity.recordMinutes++;
		}

		// For example, 12 minutes and 0 seconds shows as "12 : 00", and 9 minutes 59 seconds as
		// "09 : 59".
		task.activity.timeView.setText("" + (task.activity.recordMinutes > 9 ? task.activity.recordMinutes : "0" + task.activity.recordMinutes) + " : "
				+ (task.activity.recordSeconds > 9 ? task.activity.recordSeconds : "0" + task.activity.recordSeconds));
	}
}
