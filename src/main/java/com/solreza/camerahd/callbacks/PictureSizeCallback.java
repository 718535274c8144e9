/*
 * Receives a picture size that the camera tab parsed from a "WIDTHxHEIGHT" row.
 */
package com.solreza.camerahd.callbacks;

public interface PictureSizeCallback {
    void applyPictureSize(int width, int height);
}
