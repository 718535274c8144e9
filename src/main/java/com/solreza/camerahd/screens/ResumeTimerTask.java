/*
 * Scheduled when a pause ends; each firing posts a tick to the time view so the count continues on
 * the UI thread.
 */
package com.solreza.camerahd.screens;

import java.util.TimerTask;

class ResumeTimerTask extends TimerTask
{
	final VideoCaptureActivity activity;

	ResumeTimerTask(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.timeView.post(new ResumeTimerTickRunnable(this));
	}
}
