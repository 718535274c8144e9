/*
 * Passes a display orientation in degrees to the renderer on the GL thread; 90 and 270 swap the
 * recorded width and height.
 */
package com.solreza.camerahd.screens;

class CameraOrientationRunnable implements Runnable
{
	final VideoCaptureActivity activity;
	final int rotation;

	CameraOrientationRunnable(VideoCaptureActivity a, int r)
	{
		activity = a;
		rotation = r;
	}

	@Override
	public void run()
	{
		activity.renderer.setCameraRotation(rotation);
	}
}
