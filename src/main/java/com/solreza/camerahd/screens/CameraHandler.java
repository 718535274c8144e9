/*
 * Runs messages from the GL renderer on the looper of the thread that built this handler (the UI
 * thread, from onCreate): what 0 hands a SurfaceTexture to the capture activity to start the
 * camera preview, and what 1 asks the media scanner to index the recorded video. The activity is
 * held weakly and cleared in onDestroy, so late messages are logged and dropped.
 */
package com.solreza.camerahd.screens;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solreza.camerahd.media.MediaScanner;

import java.lang.ref.WeakReference;

class CameraHandler extends Handler
{
	private WeakReference<VideoCaptureActivity> activityRef;
	private Context context;

	public CameraHandler(VideoCaptureActivity activity, Context context)
	{
		activityRef = new WeakReference<VideoCaptureActivity>(activity);
		this.context = context;
	}

	public void clearActivity()
	{
		activityRef.clear();
	}

	@Override
	public void handleMessage(Message inputMessage)
	{
		int what = inputMessage.what;
		Log.d(VideoCaptureActivity.TAG, "CameraHandler [" + this + "]: what=" + what);
		VideoCaptureActivity activity = activityRef.get();
		if (activity == null)
		{
			Log.w(VideoCaptureActivity.TAG, "CameraHandler.handleMessage: activity is null");
			return;
		}
		switch (what)
		{
		case 0:
			activity.startPreview((SurfaceTexture) inputMessage.obj);
			break;
		case 1:
			MediaScanner.scanFile(context, VideoCaptureActivity.videoFile.toString());
			break;
		// Any other code is a programming error and crashes the looper thread.
		default:
			throw new RuntimeException("unknown msg " + what);
		}
	}
}
