package com.adyen.threeds2.internal;

/**
 * Thrown when the SDK transaction id is read before a transaction has been created.
 */
public final class SdkTransactionIdentifierNotGenerated extends Exception {
}
