/*
 * On click, slides the filter tab into place over 200 ms and lets SlideInAnimatorListener handle
 * the start and end.
 */
package com.solreza.camerahd.screens;

import android.animation.ObjectAnimator;
import android.view.View;

class SlideInClickListener implements View.OnClickListener {

    final CameraActivity activity;

    SlideInClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Starts offset by the tab's own height: a 120 px tab begins 120 px lower and moves up to
        // 0. An unlaid-out tab has height 0 and does not move.
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(activity.filterTab,
                "translationY", activity.filterTab.getHeight(), 0);
        downAnimator.setDuration(200);
        downAnimator.addListener(new SlideInAnimatorListener(this));
        downAnimator.start();

    }

}
