/*
 * Applies a picture size picked in a dialog. The width and height go into the activity's camera
 * parameters, which are pushed to the camera. The size is then saved under "width" and "height"
 * and the dialog is closed.
 */
package com.solreza.camerahd.screens;

import android.app.AlertDialog;

import com.solreza.camerahd.callbacks.PictureSizeCallback;

class PictureSizeSelector implements PictureSizeCallback {

    final CameraActivity activity;
    final AlertDialog dialog;

    PictureSizeSelector(CameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void applyPictureSize(int w, int h) {

        try {

            activity.cameraParameters.setPictureSize(w, h);
            // If setParameters throws, the catch skips saving and dismissing, so the dialog stays
            // open while cameraParameters already holds the new size.
            activity.camera.setParameters(activity.cameraParameters);

            // Save picture size in shared preferences
            activity.preferencesEditor.putInt("width", w);
            activity.preferencesEditor.putInt("height", h);

            // Save shared preferences
            activity.preferencesEditor.commit();

            // Reached only when every step above succeeded.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
