/*
 * Camera-settings tab handler. It marks the camera icon pressed, resets the video and More icons,
 * then has the activity fill the list through populateSettings with the dialog given at
 * construction.
 */
package com.solreza.camerahd.screens;

import android.app.AlertDialog;
import android.view.View;

import com.solreza.camerahd.R;

class SettingTabClickListener implements View.OnClickListener {

    final CameraActivity activity;
    final AlertDialog dialog;

    SettingTabClickListener(CameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.cameraTabButton.setImageResource(R.drawable.ico_camera_setting_pressed);
        activity.videoTabButton.setImageResource(R.drawable.ico_video);
        activity.moreTabButton.setImageResource(R.drawable.ico_more);
        // The dialog received in the constructor is handed on unchanged.
        activity.populateSettings(dialog);
    }

}
