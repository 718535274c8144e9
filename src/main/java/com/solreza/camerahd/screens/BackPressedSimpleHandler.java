/*
 * Adapts the argument-free BackPressedSimpleCallback to the action dispatcher by sending
 * "backpressed" with the activity on each call.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.listeners.BackPressedSimpleCallback;

class BackPressedSimpleHandler implements BackPressedSimpleCallback {

    final CameraActivity activity;

    BackPressedSimpleHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        // Same action name as the other back-press handlers, so all of them end in one dispatch
        // path.
        ActionDispatcher.dispatch(
                "backpressed", activity);
    }

}
