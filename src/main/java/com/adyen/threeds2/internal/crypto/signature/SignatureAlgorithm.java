package com.adyen.threeds2.internal.crypto.signature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * A JWS signature algorithm that checks a signature with the signer's public key.
 */
abstract class SignatureAlgorithm {

    public abstract String getAlgorithmName();

    public abstract boolean verify(byte[] signature, byte[] messageData, PublicKey publicKey)
            throws GeneralSecurityException;
}
