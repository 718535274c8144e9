/*
 * Receives a white balance name that the open camera reported as supported.
 */
package com.solreza.camerahd.listener;

public interface WhiteBalanceCallback {
    void onWhiteBalanceChange(String whiteBalance);
}
