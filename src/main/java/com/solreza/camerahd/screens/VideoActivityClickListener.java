/*
 * On click, asks ActionDispatcher to open "video_activity" from the camera activity; what that
 * opens is decided by the dispatcher.
 */
package com.solreza.camerahd.screens;

import android.view.View;

import com.solreza.camerahd.actions.ActionDispatcher;

class VideoActivityClickListener implements View.OnClickListener
{
	final CameraActivity activity;

	VideoActivityClickListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		ActionDispatcher.open("video_activity", activity);

	}

}
