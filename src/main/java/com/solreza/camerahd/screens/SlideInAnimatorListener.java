/*
 * Reacts to the filter tab slide-in started by SlideInClickListener. At start it disables the
 * shutter button and shows the tab, and at the end it sets the activity's recording flag.
 */
package com.solreza.camerahd.screens;

import android.animation.Animator;
import android.view.View;

import com.solreza.camerahd.R;

class SlideInAnimatorListener implements Animator.AnimatorListener {

    final SlideInClickListener parent;

    SlideInAnimatorListener(SlideInClickListener parent) {
        this.parent = parent;
    }

    /**
     * A cancelled slide-in does nothing here, so recording stays unset and the shutter stays
     * unclickable.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Set flag after filter tab slid in
        parent.activity.recording = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The shutter stays disabled until something re-enables it, for example
        // ShutterAnimatorListener on end or cancel.
        parent.activity.findViewById(R.id.btn_camera_shutter).setClickable(false);
        parent.activity.filterTab.setVisibility(View.VISIBLE);
    }

}
