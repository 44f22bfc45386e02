/*
 * Wraps the Java EC APIs to generate key pairs, to rebuild public and private keys from their
 * coordinates or scalar, and to compute the ECDH secret. Each curve-specific step takes its
 * parameters from EcCurve. Every checked GeneralSecurityException is rethrown as an unchecked
 * IllegalStateException, so callers never handle checked crypto errors.
 */
package com.adyen.threeds2.internal.crypto.common;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.KeyAgreement;

/**
 * Elliptic curve keys: generation, creation from JWK values and the ECDH shared secret.
 */
public final class EcKeys {

    private EcKeys() {
    }

    /**
     * Generates a fresh key pair on the named curve, such as secp256r1 for P256.
     */
    public static KeyPair generateKeyPair(EcCurve curve) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(curve.toGenParameterSpec());
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a public key from the x and y coordinates and the curve's full domain parameters. The
     * coordinates can be positive BigIntegers, such as BigIntegers.fromBytes gives from unsigned
     * bytes.
     */
    public static ECPublicKey createPublicKey(EcCurve curve, BigInteger x, BigInteger y) {
        try {
            ECPublicKeySpec spec = new ECPublicKeySpec(new ECPoint(x, y), curve.toParameterSpec());
            return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(spec);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a private key from the scalar d together with the same domain parameters as the
     * public key.
     */
    public static ECPrivateKey createPrivateKey(EcCurve curve, BigInteger d) {
        try {
            ECPrivateKeySpec spec = new ECPrivateKeySpec(d, curve.toParameterSpec());
            return (ECPrivateKey) KeyFactory.getInstance("EC").generatePrivate(spec);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The ECDH shared secret Z: the x coordinate of the product of the private key and the
     * other side's public point.
     */
    public static byte[] computeSharedSecret(ECPublicKey publicKey, ECPrivateKey privateKey) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            // The agreement must be initialised with the private key before the public key is
            // supplied.
            agreement.init(privateKey);
            // true marks this as the last phase, since two-party ECDH has only the one exchange
            // before generateSecret.
            agreement.doPhase(publicKey, true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
