package com.solreza.camerahd.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences (package name + "_preferences").
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceStore(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(
                appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // One store per application; a new one (each Robolectric test has one) gets a new store.
    public static synchronized PreferenceStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new PreferenceStore(app);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

}
