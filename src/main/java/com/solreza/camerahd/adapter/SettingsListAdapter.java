/*
 * Turns the more tab's two volume-key rows into a single boolean for VolumeKeyCallback.
 */
package com.solreza.camerahd.adapter;

import android.content.Context;

import com.solreza.camerahd.callbacks.VolumeKeyCallback;
import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The more tab: 0 chooses what the volume-up key does, 1 (Privacy Policy) is only a header.
 */
public class SettingsListAdapter extends SettingSectionAdapter {

    private VolumeKeyCallback volumeKeyCallback;

    public SettingsListAdapter(Context context, ArrayList<SettingCam> settings) {
        super(context, settings);
        addRows(0, Arrays.asList("Shutter", "Volume"));
        addRows(1, null);
    }

    public void setVolumeKeyCallback(VolumeKeyCallback callback) {
        volumeKeyCallback = callback;
    }

    @Override
    void onRowClick(int section, int index, String choice) {
        // Only section 0 has real choices, so index 0 ("Shutter") sends true and index 1
        // ("Volume") sends false; the callback must be set before a tap.
        volumeKeyCallback.setVolumeKeyShutter(index == 0);
    }
}
