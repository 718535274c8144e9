/*
 * Chosen by dialog type 1; receives the int passed to show as code.
 */
package com.solreza.camerahd.listeners;

/**
 * Answers the exit dialog's exit button (see SettingsDialogBuilder).
 */
public interface BackPressedCodeCallback {

    void onBackPressedCode(int code);

}
