/*
 * Lists the protocol error codes with their descriptions. The code and description of a constant
 * are what the extension functions put into the Erro message and the error events.
 */
package com.adyen.threeds2.internal.api.challenge.model.type;

/**
 * The protocol error codes (errorCode) of an Erro message and their descriptions.
 */
public enum ErrorType {
    MESSAGE_RECEIVED_INVALID("101", "Message Received Invalid"),
    MESSAGE_VERSION_NOT_SUPPORTED("102", "Message Version Number Not Supported"),
    DATA_ELEMENT_MISSING("201", "Required Data Element Missing"),
    MESSAGE_EXTENSION_MISSING("202", "Critical Message Extension Not Recognised"),
    DATA_ELEMENT_INVALID_FORMAT("203", "Format of one or more Data Elements is Invalid"),
    TRANSACTION_ID_NOT_RECOGNIZED("301", "Transaction ID Not Recognised"),
    DATA_DECRYPTION_FAILURE("302", "Data Decryption Failure"),
    TRANSACTION_TIMED_OUT("402", "Transaction Timed Out"),
    SYSTEM_CONNECTION_FAILURE("405", "System Connection Failure");

    /**
     * Held as text, so a code such as "203" is written into the message exactly as listed here.
     */
    private final String errorCode;
    private final String errorDescription;

    ErrorType(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
