/*
 * Chosen by dialog type 2; receives the int passed to show as index.
 */
package com.solreza.camerahd.listeners;

/**
 * Answers the exit dialog's exit button (see SettingsDialogBuilder).
 */
public interface BackPressedIntCallback {

    void onBackPressedIndex(int index);

}
