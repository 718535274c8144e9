/*
 * A thin wrapper over one SharedPreferences file that only writes ints.
 */
package com.solreza.camerahd.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences (package name + "_preferences").
 */
public final class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // Android keeps one SharedPreferences per file, so every store writes the same one.
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

}
