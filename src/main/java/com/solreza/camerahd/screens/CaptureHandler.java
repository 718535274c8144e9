/*
 * Message handler for the camera screen. A message with what == 1 makes the activity refresh its
 * thumbnail.
 */
package com.solreza.camerahd.screens;

import android.os.Handler;
import android.os.Message;

class CaptureHandler extends Handler {

    final CameraActivity activity;

    CaptureHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // ThumbnailSavedListener sends code 1 after saving a thumbnail. Other codes only reach the
        // base Handler.
        if (msg.what == 1) {
            activity.refreshThumbnail();
        }

    }

}
