/*
 * Adapts BackPressedIntCallback to the action dispatcher: each onBackPressedIndex call sends
 * "backpressed" with the activity, whatever number it receives.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.listeners.BackPressedIntCallback;

class BackPressedIntHandler implements BackPressedIntCallback {

    final CameraActivity activity;

    BackPressedIntHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressedIndex(int numberOfPressed) {
        // The number argument is not forwarded, so every value leads to the same dispatch.
        ActionDispatcher.dispatch(
                "backpressed", activity);
    }

}
