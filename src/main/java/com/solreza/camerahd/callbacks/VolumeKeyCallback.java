/*
 * Receives true when the volume-up key should act as the shutter, false otherwise.
 */
package com.solreza.camerahd.callbacks;

public interface VolumeKeyCallback {
    void setVolumeKeyShutter(boolean shutter);
}
