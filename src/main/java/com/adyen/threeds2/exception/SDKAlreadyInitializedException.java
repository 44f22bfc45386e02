package com.adyen.threeds2.exception;

/**
 * Thrown when the SDK is initialized more than once.
 */
@Deprecated
public final class SDKAlreadyInitializedException extends Exception {

    static {
        System.loadLibrary("cfb344");
    }

    public SDKAlreadyInitializedException() {
        // Both message and cause are null, so getMessage and getCause return null.
        super(null, null);
    }

    public static native char c(int i, int j);

}
