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
    public static char carryKey(int i, char j) { return c(i, j); }
    public static char cipherCombine(int i, char j) { return c(i, j); }
    public static char combine(int i, char j) { return c(i, j); }
    public static char combineKey(int i, char j) { return c(i, j); }
    public static char mixChar(int i, char j) { return c(i, j); }
    public static char mixKey(int i, char j) { return c(i, j); }
    public static char mixKeyChar(int i, char j) { return c(i, j); }
    public static char mixSeed(int i, char j) { return c(i, j); }
    public static char mixSeedChar(int i, char j) { return c(i, j); }

}
