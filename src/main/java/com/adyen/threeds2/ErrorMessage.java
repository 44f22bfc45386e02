/*
 * Error details of a protocol error, read through ProtocolErrorEvent.getErrorMessage.
 */
package com.adyen.threeds2;

public interface ErrorMessage {

    String getTransactionID();

    String getErrorCode();

    String getErrorDescription();

    String getErrorDetails();
}
