/*
 * Click handler that calls hideFilterTab on the owning CameraActivity each time its view is
 * clicked; the clicked view itself is not used.
 */
package com.solreza.camerahd.screens;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ActionClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideFilterTab();
    }

}
