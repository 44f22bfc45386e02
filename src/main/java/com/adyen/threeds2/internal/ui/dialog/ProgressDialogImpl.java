/*
 * Shows a non-cancelable progress dialog built from an inflated layout and reports its closing to
 * a caller-supplied listener. The constructor registers this object as the dialog's dismiss
 * listener, so a dismissal runs onDismiss, which drops the dialog reference and forwards the
 * event. After that, show and hide do nothing.
 */
package com.adyen.threeds2.internal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.R;

/**
 * A non-cancelable alert dialog showing a progress layout.
 */
public final class ProgressDialogImpl implements DialogInterface.OnDismissListener, ProgressDialog {

    /**
     * Set only in the constructor and cleared on dismissal, so a dismissed instance can never be
     * shown again.
     */
    private AlertDialog progressDialog;

    private final DialogInterface.OnDismissListener dismissCallback;

    /**
     * Creates an instance of {@link ProgressDialogImpl}.
     * @param activity {@link Activity} for displaying the progress dialog
     * @param callback callback that will be triggered when the dialog is closed
     */
    public ProgressDialogImpl(@NonNull Activity activity, @NonNull DialogInterface.OnDismissListener callback) {
        dismissCallback = callback;
        View view = LayoutInflater.from(activity).inflate(R.layout.a3ds2_widget_progress_dialog, null);
        // Because it is not cancelable, the back key and outside touches do not close it; only
        // hide does.
        progressDialog = new AlertDialog.Builder(activity, R.style.ThreeDS2Theme_ProgressDialog)
                .setView(view)
                .setCancelable(false)
                .create();
        ((Dialog) progressDialog).setOnDismissListener(this);
    }

    @Override
    public final void show() {
        if (progressDialog != null) {
            ((Dialog) progressDialog).show();
        }
    }

    @Override
    public final void hide() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalStateException e) {
                // The dialog can no longer be dismissed; nothing left to do.
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Cleared before the callback runs, so any show or hide the callback makes is ignored.
        progressDialog = null;
        dismissCallback.onDismiss(dialog);
    }
}
