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
    }
}
