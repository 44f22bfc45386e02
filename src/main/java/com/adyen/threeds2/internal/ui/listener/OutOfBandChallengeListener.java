package com.adyen.threeds2.internal.ui.listener;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the actions of an out-of-band challenge: opening the authentication app, and continuing
 * once the user authenticated there.
 */
public interface OutOfBandChallengeListener extends ChallengeListener {

    void openOobApp(@NonNull Uri appUri, @Nullable String whiteListStatus);

    void submitOobChallenge(@Nullable String whiteListStatus);
}
