/*
 * Chosen by dialog type 3; the int passed to show is dropped.
 */
package com.solreza.camerahd.listeners;

/**
 * Answers the exit dialog's exit button (see SettingsDialogBuilder).
 */
public interface BackPressedSimpleCallback {

    void onBackPressed();

}
