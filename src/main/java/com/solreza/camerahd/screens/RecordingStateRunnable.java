/*
 * Copies the activity's recording flag to the renderer on the GL thread, where the next frame
 * starts or stops the recorder.
 */
package com.solreza.camerahd.screens;

class RecordingStateRunnable implements Runnable
{
	final VideoCaptureActivity activity;

	RecordingStateRunnable(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		activity.renderer.setRecording(activity.recording);
	}
}
