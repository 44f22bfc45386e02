/*
 * Unchecked SDK error that carries a string error code along with the usual message and cause. The
 * code is set once at construction and read back through getErrorCode.
 */
package com.adyen.threeds2.exception;

/**
 * General error that can occur while using the SDK.
 */
public final class SDKRuntimeException extends RuntimeException {

    private final String errorCode;

    public SDKRuntimeException(final String message, final String errorCode, final Throwable cause) {
        super(message, cause);

        this.errorCode = errorCode;
    }

    /**
     * @return the error code
     */
    public final String getErrorCode() {
        return errorCode;
    }
}
