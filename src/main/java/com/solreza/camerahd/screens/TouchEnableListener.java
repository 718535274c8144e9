/*
 * Stores the touch-enable choice in two places: CameraSettings.touchEnable, which later code reads
 * directly, and the "key_touch_enable" preference.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.callbacks.TouchEnableCallback;
import com.solreza.camerahd.config.CameraSettings;

class TouchEnableListener implements TouchEnableCallback {

    final CameraActivity activity;

    TouchEnableListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        CameraSettings.touchEnable = enabled;
        activity.preferencesEditor.putBoolean("key_touch_enable", enabled);
        // commit writes synchronously and returns only after the preference is stored.
        activity.preferencesEditor.commit();
    }

}
