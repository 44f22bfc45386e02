package com.adyen.threeds2.internal.exception;

/**
 * Thrown by the private constructor of a class that is not meant to be instantiated.
 */
public final class NoConstructorException extends UnsupportedOperationException {
}
