/*
 * Copies the activity's paused flag to the renderer on the GL thread, switching the recorder
 * between frames and pause frames.
 */
package com.solreza.camerahd.screens;

class PausedStateRunnable implements Runnable
{
	final VideoCaptureActivity activity;

	PausedStateRunnable(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.renderer.setPaused(activity.paused);
	}
}
