/*
 * Hands the spinner's chosen filter position to the renderer on the GL thread, where it is stored.
 */
package com.solreza.camerahd.screens;

class FilterSelectRunnable implements Runnable
{
	final VideoCaptureActivity activity;
	final int filterIndex;

	FilterSelectRunnable(VideoCaptureActivity a, int f)
	{
		activity = a;
		filterIndex = f;
	}

	@Override
	public void run()
	{
		activity.renderer.setFilterIndex(filterIndex);
	}
}
