package com.adyen.threeds2.internal.ui.listener;

import androidx.annotation.Nullable;

/**
 * Receives what the user does on a challenge screen.
 */
public interface ChallengeListener {

    /**
     * The first challenge screen is shown.
     */
    void onChallengeReady();

    /**
     * The user cancelled the challenge (toolbar cancel or back).
     */
    void cancelChallenge();

    /**
     * The user asked the ACS to send the challenge again.
     */
    void resendChallenge(@Nullable String whitelistStatus);
}
