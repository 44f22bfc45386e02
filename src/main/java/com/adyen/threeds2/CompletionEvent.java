/*
 * Handed to ChallengeStatusReceiver.completed; carries the transaction ID and status.
 */
package com.adyen.threeds2;

public interface CompletionEvent {

    String getSDKTransactionID();

    String getTransactionStatus();
}
