/*
 * Turns named destinations into screen changes. "video_activity" starts VideoCaptureActivity,
 * "backpressed" finishes the activity, and any other name does nothing. navigateWithExtra follows
 * the same branches without using its extra, and onAction has no effect.
 */
package com.solreza.camerahd.screens;

import android.content.Intent;

import com.solreza.camerahd.actions.NavigationListener;

class NavigationHandler implements NavigationListener {

    final CameraActivity activity;

    NavigationHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate(String destination) {

        // Matching is exact and case-sensitive; equals is called on the argument, so a null
        // destination throws NullPointerException.
        if (destination.equals("video_activity")) {

            // Intent to VideoCaptureActivity
            Intent intent = new Intent(activity,
                    VideoCaptureActivity.class);
            // Start Activity
            activity.startActivity(intent);

        } else if (destination.equals("backpressed")) {
            // Finish current activity
            activity.finish();
        }

    }

    /**
     * Actions delivered here change nothing on screen.
     */
    @Override
    public void onAction(String action) {

    }

    @Override
    public void navigateWithExtra(String destination, String extra) {

        // Same branches as navigate; the extra string is not put on the intent.
        if (destination.equals("video_activity")) {

            // Intent to VideoCaptureActivity
            Intent intent = new Intent(activity,
                    VideoCaptureActivity.class);
            // Start Activity
            activity.startActivity(intent);

        } else if (destination.equals("backpressed")) {
            // Finish current activity
            activity.finish();
        }

    }

}
