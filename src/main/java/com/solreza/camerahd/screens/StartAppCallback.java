/*
 * Action listener that dispatches "start_app" with the activity whenever onStartApp fires; the id
 * and name it receives are not passed along.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.actions.ActionListener;

class StartAppCallback implements ActionListener {

    final CameraActivity activity;

    StartAppCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartApp(int id, String name) {
        ActionDispatcher.dispatch("start_app", activity);
    }

}
