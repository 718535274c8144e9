/*
 * Adapts BackPressedCallback to the action dispatcher: each callback sends "backpressed" with the
 * activity, whatever press count it receives.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.listeners.BackPressedCallback;

class BackPressedHandler implements BackPressedCallback {

    final CameraActivity activity;

    BackPressedHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed(int numberOfPressed) {
        // The press count is not passed on; one press or many dispatch the same action.
        ActionDispatcher.dispatch(
                "backpressed", activity);
    }

}
