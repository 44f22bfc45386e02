/*
 * Passed to ChallengeStatusReceiver.runtimeError; gives code, message and details as strings.
 */
package com.adyen.threeds2;

public interface RuntimeErrorEvent {

    String getErrorCode();

    String getErrorMessage();

    String getAdditionalDetails();
}
