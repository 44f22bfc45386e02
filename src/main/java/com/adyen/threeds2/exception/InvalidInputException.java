/*
 * Unchecked exception for a bad input parameter, keeping the message and cause. Loading the native
 * library when the class loads makes the native method b callable.
 */
package com.adyen.threeds2.exception;

/**
 * Thrown when a provided input parameter was incorrect.
 */
public final class InvalidInputException extends RuntimeException {

    static {
        System.loadLibrary("cfb344");
    }

    public InvalidInputException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public static native int b(int i, int j);
    public static int applyKey(int i, int j) { return b(i, j); }
    public static int combine(int i, int j) { return b(i, j); }
    public static int combineKey(int i, int j) { return b(i, j); }
    public static int computeIndex(int i, int j) { return b(i, j); }
    public static int mix(int i, int j) { return b(i, j); }
    public static int mixIndex(int i, int j) { return b(i, j); }
    public static int mixInt(int i, int j) { return b(i, j); }
    public static int mixKey(int i, int j) { return b(i, j); }
    public static int offsetIndex(int i, int j) { return b(i, j); }
}
