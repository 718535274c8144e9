/*
 * Static state shared by the screens, plus helpers that place media files in one DCIM folder.
 */
package com.solreza.camerahd.state;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The screen size and the last photo or video taken, which the album button opens.
 */
public class CaptureState {
    public static int screenWidth;
    public static int screenHeight;
    // 0 photo, 1 video.
    public static int mediaType;
    public static File outputFile;

    /**
     * DCIM/CameraAsus, where photos and videos are saved.
     */
    public static File mediaFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "CameraAsus");
        // Creates the folder on each call if it is missing; an existing folder is left as it is.
        folder.mkdirs();
        return folder;
    }

    /**
     * A new JPEG file named like the videos, kept as the last media.
     */
    public static File newOutputFile() {
        // A timestamp to the second in yyyyMMdd_HHmmss form; the fixed Locale keeps the digits the
        // same on every device.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        outputFile = new File(mediaFolder(), "IMG_" + time + ".jpg");
        return outputFile;
    }
}
