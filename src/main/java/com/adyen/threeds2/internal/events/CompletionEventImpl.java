package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.CompletionEvent;

/**
 * This class is the Default implementation of the {@link CompletionEvent} interface.
 */
public final class CompletionEventImpl implements CompletionEvent {

    /**
     * The unique ID assigned by the SDK to identify the transaction.
     */
    private final String sdkTransactionId;

    /**
     * The Transaction Status of the current transaction.
     */
    private final String transactionStatus;

    /**
     * Both values are stored as given, with no null check, and never change afterwards.
     */
    public CompletionEventImpl(final String sdkTransactionId, final String transactionStatus) {
        this.sdkTransactionId = sdkTransactionId;
        this.transactionStatus = transactionStatus;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public String getTransactionStatus() {
        return transactionStatus;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text "null" rather than throwing.
        return app.text.strings.StringTable.get(888) + getSDKTransactionID() + app.text.strings.StringTable.get(889) + getTransactionStatus();
    }
}
