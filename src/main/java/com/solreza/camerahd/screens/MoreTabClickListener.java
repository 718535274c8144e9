/*
 * Switches the settings list to the More tab. It marks the More icon pressed, rebuilds
 * settingItems with two entries and installs a SettingsListAdapter over them, then collapses both
 * positions. Header taps go to MoreHeaderClickListener and the adapter's volume-key switch goes to
 * VolumeKeyListener. Both helpers hold this listener and reach the activity through its activity
 * field.
 */
package com.solreza.camerahd.screens;

import android.view.View;

import com.solreza.camerahd.R;
import com.solreza.camerahd.adapter.SettingsListAdapter;
import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;

class MoreTabClickListener implements View.OnClickListener {

    final CameraActivity activity;

    MoreTabClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.cameraTabButton.setImageResource(R.drawable.ico_camera_setting);
        activity.videoTabButton.setImageResource(R.drawable.ico_video);
        activity.moreTabButton.setImageResource(R.drawable.ico_more_pressed);

        // Clear data
        activity.settingItems = new ArrayList<>();

        // Add more settings to the list
        activity.settingItems.add(new SettingCam("Set volume key as", "Auto"));
        // Added second, so this entry sits at position 1 of the list and is collapsed by the loop
        // below.
        activity.settingItems.add(new SettingCam("Privacy Policy", "Auto"));

        // A new adapter is made on every click, so the volume-key callback set below belongs only
        // to this adapter instance.
        SettingsListAdapter adapter = new SettingsListAdapter(activity, activity.settingItems);
        activity.settingsList.setAdapter(adapter);

        // Collapses positions 0 and 1, one per entry added above.
        for (int i = 0; i < activity.settingItems.size(); i++) {
            activity.settingsList.collapse(i);
        }

        // Callback for header click
        activity.settingsList.setOnHeaderClickListener(new MoreHeaderClickListener(this));

        // Set volume key listener
        adapter.setVolumeKeyCallback(new VolumeKeyListener(this));

    }

}
