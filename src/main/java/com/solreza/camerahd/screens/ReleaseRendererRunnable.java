/*
 * Releases the renderer's SurfaceTexture and drawer on the GL thread, where their GL objects live;
 * queued from onPause.
 */
package com.solreza.camerahd.screens;

class ReleaseRendererRunnable implements Runnable
{
	final VideoCaptureActivity activity;

	ReleaseRendererRunnable(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.renderer.releaseRenderer();
	}
}
