// Stand-in for the ad service, which is not served here: no ad network is reached and no ad is
// shown. It hands on as the service does once its start ad is over.
package com.solreza.camerahd.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solreza.camerahd.actions.ActionListener;

public final class AdInterstitial {

    /**
     * Calls listener.onStartApp(type, "") from the main looper, never directly, so the caller
     * can finish setting up (its navigation handler) first.
     */
    public static void load(Activity activity, int type, ActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartApp(type, ""));
    }

}
