/*
 * Finishes a stopped recording: scans the video file on a background thread, then on the UI thread
 * records it in CaptureState as the latest capture with media type 1, shows a toast and leaves the
 * screen through onBackPressed.
 */
package com.solreza.camerahd.screens;

import android.os.AsyncTask;
import android.widget.Toast;

import com.solreza.camerahd.media.MediaScanner;
import com.solreza.camerahd.state.CaptureState;

class StopRecordingTask extends AsyncTask<Void, Void, Void>
{
	final VideoCaptureActivity activity;

	StopRecordingTask(VideoCaptureActivity a)
	{
		activity = a;
	}

	@Override
	protected Void doInBackground(Void ... params)
	{
		// Runs off the UI thread; the renderer also asks CameraHandler to scan the same file when
		// it stops the recorder.
		MediaScanner.scanFile(activity, VideoCaptureActivity.videoFile.toString());
		return null;
	}

	@Override
	protected void onPostExecute(Void param)
	{
		super.onPostExecute(param);
		CaptureState.mediaType = 1;
		CaptureState.outputFile = VideoCaptureActivity.videoFile;
		Toast.makeText(activity, "Stoped record!", Toast.LENGTH_LONG).show();
		activity.onBackPressed();
	}
}
