package com.adyen.threeds2.internal;

import com.adyen.threeds2.ChallengeStatusReceiver;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;

/**
 * Internal interface for handling callbacks from {@link TransactionManager}.
 */
public interface InternalChallengeStatusReceiver extends ChallengeStatusReceiver {
    /**
     * Called just before an AuthRequest whose body is not a ChallengeBody is sent.
     */
    void onRequestSent();

    /**
     * Receives the UI content of a challenge response that is still in progress.
     */
    void onMessage(Challenge message);
}
