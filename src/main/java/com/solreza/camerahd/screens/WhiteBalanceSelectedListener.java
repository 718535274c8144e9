/*
 * Applies a white balance value to the camera and, only if the camera accepts it, stores it in
 * CameraSettings and the "white_blance" preference. setParameters throws RuntimeException for a
 * rejected value; it is caught and printed, so the stored setting keeps its old value.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.listener.WhiteBalanceCallback;
import com.solreza.camerahd.config.CameraSettings;

class WhiteBalanceSelectedListener implements WhiteBalanceCallback
{
	/**
	 * Holds the camera activity whose parameters, camera and preference editor are used on each
	 * change.
	 */
	final CameraActivity activity;

	WhiteBalanceSelectedListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onWhiteBalanceChange(String wb)
	{
		try
		{
			activity.cameraParameters.setWhiteBalance(wb);
			activity.camera.setParameters(activity.cameraParameters);
			CameraSettings.whiteBalance = wb;
			activity.preferencesEditor.putString("white_blance", wb);
			activity.preferencesEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
