/*
 * On a touch down, takes a photo when touch capture is enabled in CameraSettings; otherwise it
 * only triggers autofocus.
 */
package com.solreza.camerahd.screens;

import android.view.MotionEvent;
import android.view.View;

import com.solreza.camerahd.config.CameraSettings;

class CameraTouchListener implements View.OnTouchListener
{
	final CameraActivity activity;

	CameraTouchListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:

			if (CameraSettings.touchEnable)
			{
				activity.takePhoto();
			}
			else
			{
				// With touchEnable off, a touch only starts autofocus, with no callback.
				activity.camera.autoFocus(null);
			}

			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
	}
}
