/*
 * Ends a shutter-button animation. Whether the animation ends or is cancelled, the filter tab is
 * made invisible and the shutter button clickable again. Start and repeat do nothing.
 */
package com.solreza.camerahd.screens;

import android.animation.Animator;
import android.view.View;

import com.solreza.camerahd.R;

class ShutterAnimatorListener implements Animator.AnimatorListener {

    final CameraActivity activity;

    ShutterAnimatorListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel repeats the end steps, so an animation stopped early still re-enables the
        // shutter.
        activity.filterTab.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.btn_camera_shutter).setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE hides the tab but keeps its layout space, unlike GONE.
        activity.filterTab.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.btn_camera_shutter).setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

}
