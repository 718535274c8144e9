/*
 * Stores the chosen self-timer value in CameraSettings for this session and in the "timer"
 * preference, written with commit.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.listener.TimerCallback;
import com.solreza.camerahd.config.CameraSettings;

class TimerSelectedListener implements TimerCallback
{
	final CameraActivity activity;

	TimerSelectedListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onTimerChange(int value)
	{
		CameraSettings.timer = value;
		activity.preferencesEditor.putInt("timer", value);
		activity.preferencesEditor.commit();
	}
}
