package com.adyen.threeds2;

/**
 * Outcome of an initialization; its failure type also carries the hidden-string helpers that
 * other classes call as {@code InitializeResult.Failure.*}.
 */
public abstract class InitializeResult {

    private InitializeResult() {
    }

    public static final class Failure extends InitializeResult {

        private Failure() {
        }

        // Char steps of the hidden-string routines in other classes: each gives the char back.
        public static char decodeChar(char value) { return value; }
        public static char unmaskChar(char value) { return value; }
        public static char mapKeyChar(char value) { return value; }
        public static char decodeTableChar(char value) { return value; }
        public static char revealChar(char value) { return value; }
        public static char transformChar(char value) { return value; }
    }
}
