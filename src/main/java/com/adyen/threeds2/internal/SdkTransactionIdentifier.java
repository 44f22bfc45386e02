package com.adyen.threeds2.internal;

import java.util.UUID;

/**
 * The SDK transaction id of the transaction being created, generated once per transaction.
 */
public final class SdkTransactionIdentifier {

    private static String value;

    private SdkTransactionIdentifier() {
    }

    static synchronized String generate() {
        value = UUID.randomUUID().toString();
        return value;
    }

    public static synchronized String getValue() throws SdkTransactionIdentifierNotGenerated {
        if (value == null) {
            throw new SdkTransactionIdentifierNotGenerated();
        }
        return value;
    }
}
