/*
 * Collects a title, cancelability, a type and up to four callbacks through chained setters, then
 * builds and shows an AlertDialog in a single call. Only the callback matching the type is used
 * when exit is tapped, so that one must be set; the others can stay null. The type and callbacks
 * are read when the button is tapped, not when show runs, so a setter called after show still
 * changes what exit does.
 */
package com.solreza.camerahd.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.solreza.camerahd.listeners.BackPressedCallback;
import com.solreza.camerahd.listeners.BackPressedCodeCallback;
import com.solreza.camerahd.listeners.BackPressedIntCallback;
import com.solreza.camerahd.listeners.BackPressedSimpleCallback;

/**
 * Builds the exit dialog the back key opens. The type picks which callback answers the exit
 * button: 0 BackPressedCallback, 1 BackPressedCodeCallback, 2 BackPressedIntCallback,
 * 3 BackPressedSimpleCallback. The cancel button only closes the dialog.
 */
public class SettingsDialogBuilder {

    private final Context context;
    private final String title;
    /**
     * Default true: the back key dismisses the dialog without answering.
     */
    private boolean cancelable = true;
    /**
     * Defaults to 0, so without setType the BackPressedCallback answers.
     */
    private int type;
    private BackPressedCallback backPressedCallback;
    private BackPressedCodeCallback backPressedCodeCallback;
    private BackPressedIntCallback backPressedIntCallback;
    private BackPressedSimpleCallback backPressedSimpleCallback;

    public SettingsDialogBuilder(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public SettingsDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SettingsDialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public SettingsDialogBuilder setBackPressedCallback(BackPressedCallback callback) {
        backPressedCallback = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedCodeCallback(BackPressedCodeCallback callback) {
        backPressedCodeCallback = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedIntCallback(BackPressedIntCallback callback) {
        backPressedIntCallback = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedSimpleCallback(BackPressedSimpleCallback callback) {
        backPressedSimpleCallback = callback;
        return this;
    }

    // The exit button hands n to the callback the type picks.
    public AlertDialog show(int n) {
        // Shown at once, and the dialog is returned so the caller can dismiss it; Cancel has a
        // null listener, so it only dismisses.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("Do you want to exit?")
                .setCancelable(cancelable)
                .setPositiveButton("Exit", (dialog, which) -> answer(n))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // A type outside 0..3 answers with nothing.
    private void answer(int n) {
        // E.g. type 2 with n 5 calls onBackPressedIndex(5).
        switch (type) {
            case 0:
                backPressedCallback.onBackPressed(n);
                break;
            case 1:
                backPressedCodeCallback.onBackPressedCode(n);
                break;
            case 2:
                backPressedIntCallback.onBackPressedIndex(n);
                break;
            case 3:
                // Type 3 drops n.
                backPressedSimpleCallback.onBackPressed();
                break;
        }
    }

}
