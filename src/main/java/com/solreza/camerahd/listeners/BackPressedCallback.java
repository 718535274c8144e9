/*
 * Chosen by dialog type 0; receives the int passed to SettingsDialogBuilder.show.
 */
package com.solreza.camerahd.listeners;

/**
 * Answers the exit dialog's exit button (see SettingsDialogBuilder).
 */
public interface BackPressedCallback {

    void onBackPressed(int count);

}
