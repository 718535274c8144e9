/*
 * Advances the recording clock by one second on the UI thread, rolling 60 seconds into a minute,
 * and shows it as zero-padded minutes and seconds.
 */
package com.solreza.camerahd.screens;

class RecordTimerTickRunnable implements Runnable
{
	final RecordTimerTask task;

	RecordTimerTickRunnable(RecordTimerTask t)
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

		// Values above 9 print as they are and others get a leading 0: 1 minute 5 seconds shows as
		// "01 : 05".
		task.activity.timeView.setText("" + (task.activity.recordMinutes > 9 ? task.activity.recordMinutes : "0" + task.activity.recordMinutes) + " : "
				+ (task.activity.recordSeconds > 9 ? task.activity.recordSeconds : "0" + task.activity.recordSeconds));
	}
}
