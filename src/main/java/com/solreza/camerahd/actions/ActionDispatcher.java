/*
 * Routes a key from any screen to one static NavigationListener, so setNavigationHandler must run
 * before dispatch or open. open only forwards to dispatch. Both ignore their activity argument,
 * and addPlacement keeps nothing, so registering placements never changes where a key goes.
 */
package com.solreza.camerahd.actions;

import android.app.Activity;
import android.content.Context;

/**
 * Runs the action behind a key. The keys were ad placements; no ad is shown in this build, so
 * every key goes straight to the navigation listener.
 */
public final class ActionDispatcher {

    /**
     * Static, so one listener serves every activity until it is replaced.
     */
    private static NavigationListener navigationListener;

    // The last listener set receives every key.
    public static void setNavigationHandler(NavigationListener listener) {
        navigationListener = listener;
    }

    // Names a key's ad network and placement. No ad is shown, so nothing is kept.
    public static void addPlacement(Context context, String key, String network, String placementId,
            int a, int b, int c, int d, int e, int f) {
    }

    // Hands the key to the navigation listener, which must be set first.
    public static void dispatch(String key, Activity activity) {
        navigationListener.navigate(key);
    }

    // The same as dispatch, as no ad comes first.
    public static void open(String key, Activity activity) {
        dispatch(key, activity);
    }

}
