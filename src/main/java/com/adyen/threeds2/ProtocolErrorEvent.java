/*
 * Passed to ChallengeStatusReceiver.protocolError; pairs a transaction ID with its ErrorMessage.
 */
package com.adyen.threeds2;

public interface ProtocolErrorEvent {

    String getSDKTransactionID();

    ErrorMessage getErrorMessage();

    String getAdditionalDetails();
}
