/*
 * Static fields that every screen reads and writes directly, with no synchronisation, so a change
 * is seen across the whole process.
 */
package com.solreza.camerahd.config;

import android.hardware.Camera;

/**
 * Settings shared by both screens. CameraActivity loads most of them from its preferences.
 */
public class CameraSettings {
    // Countdown before a capture, in milliseconds; 0 shoots at once.
    public static int timer;
    // -1 keeps the camera's own picture size.
    public static int pictureWidth = -1;
    public static int pictureHeight = -1;
    // A touch on the preview takes a photo instead of focusing.
    public static boolean touchEnable;
    // 1 auto, 2 continuous picture, 3 infinity, 4 fixed.
    public static int focusMode = 1;
    /**
     * Default true: volume-up takes a picture until the more tab says otherwise.
     */
    public static boolean volumeUpShutter = true;
    /**
     * A Camera.Parameters white-balance name.
     */
    public static String whiteBalance = "auto";
    public static int filterVideo;
    // Path of the last photo, "" while there is none.
    public static String thumbPath = "";
    public static int cameraId;
    // 1 auto, 2 on, 3 off; 0 leaves the camera's own mode.
    public static int flashMode;
    // setParameters throws on a null effect.
    public static String colorEffect = Camera.Parameters.EFFECT_NONE;
}
