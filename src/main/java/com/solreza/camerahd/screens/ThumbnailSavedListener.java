package com.solreza.camerahd.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.solreza.camerahd.camera.preview.ShutterCallback;
import com.solreza.camerahd.state.CaptureState;

/**
 * After a photo is saved, this hides the HUD, restarts the preview, stores the path, triggers a
 * thumbnail refresh and marks the last media as a photo.
 */
class ThumbnailSavedListener implements ShutterCallback {

    final CameraActivity activity;

    ThumbnailSavedListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThumbnailSaved(String thumbnailPath) {

        // Hide loading UI
        activity.progressHud.dismiss();

        // Restart preview
        activity.cameraPreview.restartPreview();

        // Save thumbnail path to preferences
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("THUMB", thumbnailPath);
        editor.commit();

        // Update thumbnail from thumbnail path
        Message msg = new Message();
        // The path is committed before what=1 is sent, which CaptureHandler answers with
        // refreshThumbnail.
        msg.what = 1;
        activity.uiHandler.sendMessage(msg);

        // Mark last media as photo
        CaptureState.mediaType = 0;

    }

}
