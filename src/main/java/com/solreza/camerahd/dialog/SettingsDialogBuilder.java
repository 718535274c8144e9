package com.solreza.camerahd.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.solreza.camerahd.listeners.BackPressedCallback;
import com.solreza.camerahd.listeners.BackPressedCodeCallback;
import com.solreza.camerahd.listeners.BackPressedIntCallback;
import com.solreza.camerahd.listeners.BackPressedSimpleCallback;

/**
 * Builds the exit dialog the back key opens. The type picks which callback answers the exit
 * button: 0 A, 1 B, 2 C, 3 D. The cancel button only closes the dialog.
 */
public class SettingsDialogBuilder {

    private final Context context;
    private final String title;
    private boolean cancelable = true;
    private int type;
    private BackPressedCallback callbackA;
    private BackPressedCodeCallback callbackB;
    private BackPressedIntCallback callbackC;
    private BackPressedSimpleCallback callbackD;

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

    public SettingsDialogBuilder setBackPressedCallbackA(BackPressedCallback callback) {
        callbackA = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedCallbackB(BackPressedCodeCallback callback) {
        callbackB = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedCallbackC(BackPressedIntCallback callback) {
        callbackC = callback;
        return this;
    }

    public SettingsDialogBuilder setBackPressedCallbackD(BackPressedSimpleCallback callback) {
        callbackD = callback;
        return this;
    }

    // The exit button hands n to the callback the type picks.
    public AlertDialog show(int n) {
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
        switch (type) {
            case 0:
                callbackA.onBackPressed(n);
                break;
            case 1:
                callbackB.onBackPressedCode(n);
                break;
            case 2:
                callbackC.onBackPressedIndex(n);
                break;
            case 3:
                callbackD.onBackPressed();
                break;
        }
    }

}
