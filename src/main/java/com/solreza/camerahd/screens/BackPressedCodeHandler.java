/*
 * Adapts BackPressedCodeCallback to the action dispatcher: each callback sends the "backpressed"
 * action with this activity, whatever index value it receives.
 */
package com.solreza.camerahd.screens;

import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.listeners.BackPressedCodeCallback;

class BackPressedCodeHandler implements BackPressedCodeCallback {

    final CameraActivity activity;

    BackPressedCodeHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressedCode(int index) {
        // Every call dispatches the same action name, so callers cannot tell one index from
        // another here.
        ActionDispatcher.dispatch(
                "backpressed", activity);
    }

}
