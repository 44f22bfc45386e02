/*
 * Checked exception for use before initialization. Loading the native library makes the native
 * method g callable.
 */
package com.adyen.threeds2.exception;

/**
 * Thrown when the SDK was not initialized before using it.
 */
public final class SDKNotInitializedException extends Exception {

    static {
        System.loadLibrary("cfb344");
    }

    /**
     * Both message and cause are null, so getMessage and getCause return null.
     */
    public SDKNotInitializedException() {
        super(null, null);
    }

    public static native Object g(Object obj, int i, int j, Object obj2);
    public static Object appendInitial(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object beginDecoding(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object decodeFirstChar(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object decodeLeadChar(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object initDecodeState(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object prepareBuilder(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object seedDecoder(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object seedFirstChar(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
    public static Object startDecoding(Object obj, int i, int j, Object obj2) { return g(obj, i, j, obj2); }
}
