/*
 * Receives the touch-shutter switch state from the camera tab's section 5 header.
 */
package com.solreza.camerahd.callbacks;

public interface TouchEnableCallback {
    void setTouchEnabled(boolean enabled);
}
