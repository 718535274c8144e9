/*
 * Starts an asynchronous scan of one path, with no MIME type and no completion callback.
 */
package com.solreza.camerahd.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands a finished file to Android's media scanner, so galleries see it. Safe on any thread.
 */
public final class MediaScanner {

    public static void scanFile(Context context, String path) {
        // The application context keeps the scan from holding on to an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {path}, null, null);
    }

}
