/*
 * Receives the saved photo's path from CameraPreview.takePicture, even when writing the file
 * failed.
 */
package com.solreza.camerahd.camera.preview;

/**
 * Told on the main thread once a photo is saved.
 */
public interface ShutterCallback {
    void onThumbnailSaved(String thumbnailPath);
}
