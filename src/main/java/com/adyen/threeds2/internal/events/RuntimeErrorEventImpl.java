package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.RuntimeErrorEvent;

/**
 * This class is the Default implementation of the {@link RuntimeErrorEvent} interface.
 */
public final class RuntimeErrorEventImpl implements RuntimeErrorEvent {

    /**
     * The error code.
     */
    private final String errorCode;

    /**
     * The error message.
     */
    private final String errorMessage;

    /**
     * Both values are stored unchecked, and the getters return any null as null.
     */
    public RuntimeErrorEventImpl(final String errorCode, final String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Concatenation turns a null code or message into the text "null" rather than throwing.
        return app.text.strings.StringTable.get(882) + getErrorCode() + app.text.strings.StringTable.get(883) + getErrorMessage();

    }
}
