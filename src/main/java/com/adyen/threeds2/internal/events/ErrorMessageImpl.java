/*
 * Holds the four strings of one error message, set once in the constructor and returned unchanged
 * by the getters; toString joins them with table labels.
 */
package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.ErrorMessage;

/**
 * This class is the Default implementation of the {@link ErrorMessage} interface.
 */
public final class ErrorMessageImpl implements ErrorMessage {

    /**
     * The unique ID of the transaction.
     */
    private final String transactionId;

    /**
     * The error code.
     */
    private final String errorCode;

    /**
     * Error description.
     */
    private final String errorDescription;

    /**
     * Error details.
     */
    private final String errorDetails;

    /**
     * Stores the arguments as given with no null check, so a null field comes back as null from
     * its getter.
     */
    public ErrorMessageImpl(final String transactionId, final String errorCode,
        final String errorDescription, final String errorDetails) {
        this.transactionId = transactionId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;

    }

    @Override
    public String getTransactionID() {
        return transactionId;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String toString() {
        // The concatenation interleaves four labels with the getter values in a fixed order:
        // transaction ID, code, description, details; a null value prints as the text null.
        return app.text.strings.StringTable.get(884) + getTransactionID() + app.text.strings.StringTable.get(885) + getErrorCode() + app.text.strings.StringTable.get(886) + getErrorDescription() + app.text.strings.StringTable.get(887) + getErrorDetails();
    }
}
