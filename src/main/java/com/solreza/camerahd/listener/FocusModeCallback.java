/*
 * Receives a focus mode from 1 to 4, numbered as in CameraSettings.focusMode.
 */
package com.solreza.camerahd.listener;

public interface FocusModeCallback {
    void onFocusModeChange(int mode);
}
