/*
 * Applies a focus mode chosen by index to the activity's camera parameters and saves the index
 * under the "focus" preference. Indexes 1 to 4 map to auto, continuous-picture, infinity and
 * fixed; any other index changes no camera setting but is still saved.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.listener.FocusModeCallback;

class FocusModeSelectedListener implements FocusModeCallback
{
	final CameraActivity activity;

	FocusModeSelectedListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onFocusModeChange(int selected)
	{
		// Camera.setParameters throws RuntimeException when the camera rejects a mode; catching it
		// here also skips the preference write, so a rejected mode is not saved.
		try
		{
			switch (selected)
			{
			case 1:
				activity.cameraParameters.setFocusMode("auto");
				activity.camera.setParameters(activity.cameraParameters);
				break;
			case 2:
				activity.cameraParameters
						.setFocusMode("continuous-picture");
				activity.camera.setParameters(activity.cameraParameters);
				break;
			case 3:
				activity.cameraParameters.setFocusMode("infinity");
				activity.camera.setParameters(activity.cameraParameters);
				break;
			case 4:
				activity.cameraParameters.setFocusMode("fixed");
				activity.camera.setParameters(activity.cameraParameters);
				break;
			default:
				break;
			}

			activity.preferencesEditor.putInt("focus", selected);
			activity.preferencesEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
