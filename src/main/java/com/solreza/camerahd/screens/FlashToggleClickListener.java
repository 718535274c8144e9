/*
 * Flash button handler. Each click advances CameraOpener's flash mode, reopens the camera through
 * the activity and copies the new mode into CameraSettings. It then shows the matching icon and
 * stores the mode number under the "flash" preference key.
 */
package com.solreza.camerahd.screens;

import android.view.View;

import com.solreza.camerahd.R;
import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.prefs.PreferenceStore;
import com.solreza.camerahd.config.CameraSettings;

class FlashToggleClickListener implements View.OnClickListener {

    final CameraActivity activity;

    FlashToggleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Cycle flash mode
        CameraOpener.cycleFlashMode();
        // Runs between cycling and reading back, so every read of getFlashMode below comes after
        // the camera has been reopened.
        activity.openCamera();

        // Set flash mode
        CameraSettings.flashMode = CameraOpener.getFlashMode();

        // Set flash image on the screen
        switch (CameraOpener.getFlashMode()) {
            // Modes 1, 2 and 3 map to the auto, on and off icons, and the same number is saved;
            // for example, mode 2 shows ico_flash_on and stores 2.
            case 1: {
                activity.flashButton.setImageResource(R.drawable.ico_flash_auto);
                PreferenceStore.getInstance(activity).putInt("flash", 1);
                break;
            }
            case 2:
                activity.flashButton.setImageResource(R.drawable.ico_flash_on);
                PreferenceStore.getInstance(activity).putInt("flash", 2);
                break;
            case 3:
                activity.flashButton.setImageResource(R.drawable.ico_flash_off);
                PreferenceStore.getInstance(activity).putInt("flash", 3);
                break;
            // Any other mode leaves the icon and stored preference unchanged, although
            // CameraSettings.flashMode has already taken the new value.
            default:
                break;
        }

    }

}
