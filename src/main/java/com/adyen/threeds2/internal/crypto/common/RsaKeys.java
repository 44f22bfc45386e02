/*
 * Builds RSA public and private keys from a modulus and an exponent through the platform's RSA
 * KeyFactory. Each method turns a checked GeneralSecurityException into an unchecked
 * IllegalStateException.
 */
package com.adyen.threeds2.internal.crypto.common;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA keys made from their JWK values.
 */
public final class RsaKeys {

    private RsaKeys() {
    }

    public static RSAPublicKey createPublicKey(BigInteger modulus, BigInteger publicExponent) {
        try {
            // The cast holds because an RSA KeyFactory given an RSAPublicKeySpec returns an
            // RSAPublicKey.
            return (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
        } catch (GeneralSecurityException e) {
            // Covers both a missing RSA provider and a key spec the factory rejects.
            throw new IllegalStateException(e);
        }
    }

    public static RSAPrivateKey createPrivateKey(BigInteger modulus, BigInteger privateExponent) {
        try {
            // The cast holds for the same reason: an RSAPrivateKeySpec yields an RSAPrivateKey.
            return (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
