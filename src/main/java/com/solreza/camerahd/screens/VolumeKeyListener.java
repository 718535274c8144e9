/*
 * Stores the volume-key shutter choice made in the More tab's list. It sets the activity's
 * shutterReady flag and commits the value under "volume_up_shutter".
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.callbacks.VolumeKeyCallback;

class VolumeKeyListener implements VolumeKeyCallback {

    final MoreTabClickListener parent;

    VolumeKeyListener(MoreTabClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void setVolumeKeyShutter(boolean enabled) {
        // The flag takes effect at once; the commit keeps the value in preferences.
        parent.activity.shutterReady = enabled;
        parent.activity.preferencesEditor.putBoolean("volume_up_shutter", enabled);
        parent.activity.preferencesEditor.commit();
    }

}
