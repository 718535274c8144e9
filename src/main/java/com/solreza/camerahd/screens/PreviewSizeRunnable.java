/*
 * Copies the preview size chosen in openCamera to the renderer on the GL thread, which lets
 * drawing start.
 */
package com.solreza.camerahd.screens;

class PreviewSizeRunnable implements Runnable
{
	final VideoCaptureActivity activity;

	PreviewSizeRunnable(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.renderer.setPreviewSize(activity.previewWidth, activity.previewHeight);
	}
}
