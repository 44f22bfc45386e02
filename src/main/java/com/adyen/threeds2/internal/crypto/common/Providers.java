package com.adyen.threeds2.internal.crypto.common;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Security providers that are asked for by name of the provider rather than the platform default.
 */
public final class Providers {

    public static final Provider BOUNCY_CASTLE = new BouncyCastleProvider();

    private Providers() {
    }
}
