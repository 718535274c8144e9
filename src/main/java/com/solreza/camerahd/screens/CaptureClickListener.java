/*
 * Click handler for the capture control: each click on its view calls takePhoto on the owning
 * CameraActivity.
 */
package com.solreza.camerahd.screens;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.takePhoto();
    }

}
