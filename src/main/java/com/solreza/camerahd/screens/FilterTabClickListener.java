/*
 * Switches the settings list to the filter tab. It sets the tab icons, replaces the activity's
 * settingItems with a single "Filter" entry and installs a FilterListAdapter over it. It then
 * collapses the list and routes header taps to a FilterHeaderClickListener that holds this object.
 * That header listener reaches the activity and dialog through this object's fields.
 */
package com.solreza.camerahd.screens;

import android.app.Dialog;
import android.view.View;

import com.solreza.camerahd.R;
import com.solreza.camerahd.adapter.FilterListAdapter;
import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;

class FilterTabClickListener implements View.OnClickListener {

    final CameraActivity activity;
    /**
     * Dialog that FilterHeaderClickListener dismisses when header id 0 is tapped.
     */
    final Dialog dialog;

    FilterTabClickListener(CameraActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        activity.cameraTabButton.setImageResource(R.drawable.ico_camera_setting);
        // Only the video button gets a pressed drawable here, so the filter list appears with the
        // video tab marked.
        activity.videoTabButton.setImageResource(R.drawable.ico_video_pressed);
        activity.moreTabButton.setImageResource(R.drawable.ico_more);

        // Clear data
        activity.settingItems = new ArrayList<>();

        // Add filter settings to the list
        activity.settingItems.add(new SettingCam("Filter", "auto"));

        // A new adapter over the new settingItems list is built on every click and replaces
        // whatever the list showed before.
        FilterListAdapter adapter = new FilterListAdapter(activity, activity.settingItems);
        activity.settingsList.setAdapter(adapter);

        // Collapses every position of the new list. With one item, this runs once for position
        // 0.
        for (int i = 0; i < activity.settingItems.size(); i++) {
            activity.settingsList.collapse(i);
        }

        // Callback for header click
        activity.settingsList.setOnHeaderClickListener(new FilterHeaderClickListener(this));

    }

}
