/*
 * Shows or hides the challenge screen's processing indicator by starting ChallengeActivity with a
 * show or hide intent, only when its static processing state differs from the one asked for.
 */
package com.adyen.threeds2.internal.ui.progress;

import android.content.Context;

import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.internal.ui.activity.ChallengeActivity;

import java.lang.ref.WeakReference;

/**
 * Progress dialog that shows and hides the progress indicator of the challenge screen.
 */
public final class ChallengeProgressDialog implements ProgressDialog {

    /**
     * Held weakly so the dialog does not keep the context alive; once it is collected, show and
     * hide do nothing.
     */
    private final WeakReference<Context> contextRef;

    public ChallengeProgressDialog(final Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void show() {
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }
        
        // Skipping when already processing avoids starting the activity again for the same state.
        if (!ChallengeActivity.isProcessing()) {
            context.startActivity(ChallengeActivity.newShowProcessingIntent(context));
        }
    }

    @Override
    public void hide() {
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (ChallengeActivity.isProcessing()) {
            context.startActivity(ChallengeActivity.newHideProgressIntent(context));
        }
    }
}
