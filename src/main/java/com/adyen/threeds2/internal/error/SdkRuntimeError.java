package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.exception.SDKRuntimeException;

/**
 * Runtime failures of the SDK; each gives the {@link SDKRuntimeException} carrying its code.
 */
public enum SdkRuntimeError {
    CRYPTO_FAILURE,
    UNKNOWN_DIRECTORY_SERVER,
    CHALLENGE_PRESENTATION_FAILURE;

    public SDKRuntimeException toSdkRuntimeException() {
        return toSdkRuntimeException(null);
    }

    public SDKRuntimeException toSdkRuntimeException(final Throwable cause) {
        return new SDKRuntimeException(name(), name(), cause);
    }
}
