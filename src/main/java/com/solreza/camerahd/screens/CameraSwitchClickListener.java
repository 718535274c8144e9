/*
 * Switches to the other camera on click, reopens it through the activity and stores the resulting
 * camera id in CameraSettings.
 */
package com.solreza.camerahd.screens;

import android.view.View;

import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.config.CameraSettings;

class CameraSwitchClickListener implements View.OnClickListener
{
	final CameraActivity activity;

	CameraSwitchClickListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		CameraOpener.switchCamera();
		activity.openCamera();

		// Read after openCamera, so the stored id is the one reported after the switch.
		CameraSettings.cameraId = CameraOpener
				.getCameraId();
	}
}
