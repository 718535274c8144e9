/*
 * Scans the media folder for the most recently modified file, records it in CaptureState as the
 * last media, and puts its thumbnail on the album button. Videos are recognised by the .mp4 ending
 * and thumbnailed by the platform; anything else is decoded as a photo. Must run on the UI thread
 * because it sets an ImageView.
 */
package com.solreza.camerahd.camera.thumbnail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solreza.camerahd.R;
import com.solreza.camerahd.camera.preview.CameraPreview;
import com.solreza.camerahd.state.CaptureState;

import java.io.File;

/**
 * Shows the newest file in DCIM/CameraAsus on the album button and makes it the last media, so
 * the button opens what it shows.
 */
public class ThumbnailLoader {
    private final Activity activity;

    /**
     * The preview argument is not kept.
     */
    public ThumbnailLoader(Activity activity, CameraPreview preview) {
        this.activity = activity;
    }

    public void load() {
        File newest = null;
        File[] files = CaptureState.mediaFolder().listFiles();
        // listFiles returns null when the folder can't be read, which is handled like an empty
        // folder.
        if (files != null) {
            for (File file : files) {
                if (newest == null || file.lastModified() > newest.lastModified()) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            // An empty folder leaves CaptureState and the button untouched.
            return;
        }
        CaptureState.outputFile = newest;
        CaptureState.mediaType = newest.getName().endsWith(".mp4") ? 1 : 0;
        // Either branch may return null, which clears the button's image.
        Bitmap thumbnail = CaptureState.mediaType == 1
                ? ThumbnailUtils.createVideoThumbnail(newest.getPath(),
                MediaStore.Video.Thumbnails.MINI_KIND)
                : ThumbnailDecoder.decode(newest.getPath(), null);
        ((ImageView) activity.findViewById(R.id.btn_camera_album)).setImageBitmap(thumbnail);
    }
}
