/*
 * Timer for delayed capture. On each tick it writes the whole seconds left into the activity's
 * countText. When it finishes, it hides that text and the progress HUD, then asks the camera
 * preview to take a picture.
 */
package com.solreza.camerahd.screens;

import android.os.CountDownTimer;
import android.view.View;

import com.solreza.camerahd.state.CaptureState;

class CaptureCountdownTimer extends CountDownTimer {

    final CameraActivity activity;

    CaptureCountdownTimer(CameraActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        // Hide countdown text and take the picture
        activity.countText.setVisibility(View.GONE);
        activity.progressHud.hide();
        // A fresh output file is requested from CaptureState for each shot, and the result is
        // reported to the activity's captureCallback.
        activity.cameraPreview.takePicture(CaptureState.newOutputFile(), activity.captureCallback, null);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set countdown text
        activity.countText.setText(Integer.toString((int) (millisUntilFinished / 1000)));
    }

}
