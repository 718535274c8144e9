/*
 * Click handler that calls the activity's showDialog with id 2 on each click of its view.
 */
package com.solreza.camerahd.screens;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ShowDialogClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(2);
    }

}
