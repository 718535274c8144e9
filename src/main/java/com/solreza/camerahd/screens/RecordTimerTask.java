/*
 * Fires on the Timer's background thread and posts a tick to the time view, so the counter changes
 * on the UI thread.
 */
package com.solreza.camerahd.screens;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask
{
	final VideoCaptureActivity activity;

	RecordTimerTask(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.timeView.post(new RecordTimerTickRunnable(this));
	}
}
