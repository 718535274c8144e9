/*
 * Turns a photo file into a square 128-pixel bitmap by decoding it, subsampled by default, then
 * center-cropping and scaling it with ThumbnailUtils.
 */
package com.solreza.camerahd.camera.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * Small bitmaps of saved photos for the album button.
 */
public class ThumbnailDecoder {
    private static final int SIZE = 128;

    /**
     * Null options decode at a quarter of the photo's size. Returns null where the file can't be
     * read as an image.
     */
    public static Bitmap decode(String path, BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
            // inSampleSize 4 keeps every fourth pixel each way, e.g. 4000x3000 decodes to 1000x750
            // before cropping.
            options.inSampleSize = 4;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE);
    }
}
