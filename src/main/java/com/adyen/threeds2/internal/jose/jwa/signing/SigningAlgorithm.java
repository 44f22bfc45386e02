/*
 * Declares the two operations a JWS signing algorithm supplies: signing input bytes with a private
 * key, and checking a signature over the same input with the public key.
 */
package com.adyen.threeds2.internal.jose.jwa.signing;

import com.adyen.threeds2.internal.jose.jwa.JsonWebAlgorithm;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A JWS signature algorithm (RFC 7518, section 3).
 */
public abstract class SigningAlgorithm extends JsonWebAlgorithm {

    public abstract byte[] sign(byte[] input, PrivateKey privateKey) throws GeneralSecurityException;

    public abstract boolean verify(byte[] signature, byte[] input, PublicKey publicKey)
            throws GeneralSecurityException;
}
