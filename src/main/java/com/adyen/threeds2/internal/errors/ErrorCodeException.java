package com.adyen.threeds2.internal.errors;

import com.adyen.threeds2.internal.protocol.message.model.error.ProtocolErrorCode;

/**
 * A checked Exception type to collect error codes.
 */
public final class ErrorCodeException extends Exception {
    /**
     * The error code collected by this {@link ErrorCodeException}.
     */
    private final ProtocolErrorCode errorCode;

    public ErrorCodeException(final String message, final ProtocolErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The cause is kept so that getDetailedMessage can append its message.
     */
    public ErrorCodeException(final String message, final Throwable cause, final ProtocolErrorCode errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @return The error code collected by this {@link ErrorCodeException}.
     */
    public ProtocolErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * @return The message, extended with details about the cause.
     */
    public String getDetailedMessage() {
        // Neither the message nor the cause message is checked, so either can appear as "null" in
        // the result.
        final String message = getMessage();
        final Throwable cause = getCause();
        String causeMessage;
        if (cause != null) {
            causeMessage = app.text.strings.StringTable.get(878) + cause.getMessage();
        } else {
            // Without a cause, a fixed suffix from the string table is appended instead.
            causeMessage = app.text.strings.StringTable.get(879);
        }

        return message + causeMessage;
    }
}
