package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.ProtocolErrorEvent;

/**
 * This class is the Default implementation of the {@link ProtocolErrorEvent} interface.
 */
public final class ProtocolErrorEventImpl implements ProtocolErrorEvent {

    /**
     * The unique ID assigned by the SDK to identify the transaction.
     */
    private final String sdkTransactionId;

    /**
     * The {@link ErrorMessage} corresponding to the error event.
     */
    private final ErrorMessage errorMessage;

    /**
     * The error message is kept by reference, so the event shows whatever that object holds.
     */
    public ProtocolErrorEventImpl(final String sdkTransactionId, final ErrorMessage errorMessage) {
        this.sdkTransactionId = sdkTransactionId;
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public String toString() {
        // The nested message is rendered through its own toString, and a null message prints as
        // "null".
        return app.text.strings.StringTable.get(880) + getSDKTransactionID() + app.text.strings.StringTable.get(881) + getErrorMessage();
    }
}
