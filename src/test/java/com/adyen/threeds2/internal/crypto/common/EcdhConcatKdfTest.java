/*
 * Derives a key on both sides of a P-256 ECDH exchange using the RFC example's keys. Each side
 * combines its own private key with the other side's public key, then passes the shared secret
 * through Kdf.deriveKey for 128 bits, with algorithm id A128GCM and party infos "Alice" and "Bob".
 * Both results must equal the key the RFC gives.
 */
package com.adyen.threeds2.internal.crypto.common;

import static org.junit.Assert.assertArrayEquals;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Base64;

import org.junit.Test;

/**
 * ECDH-ES key agreement with the Concat KDF, against the example of RFC 7518, appendix C.
 */
public class EcdhConcatKdfTest {

    private static java.math.BigInteger b64(String value) {
        return BigIntegers.fromBytes(Base64.getUrlDecoder().decode(value));
    }

    @Test
    public void bothPartiesAgreeOnTheRfcKey() {
        // EcCurve.fromName("P-256") and EcCurve.P256 are used side by side, so the test also
        // relies on both naming the same curve.
        ECPublicKey alicePublic = EcKeys.createPublicKey(EcCurve.fromName("P-256"),
                b64("gI0GAILBdu7T53akrFmMyGcsF3n5dO7MmwNBHKW5SV0"), b64("SLW_xSffzlPWrHEVI30DHM_4egVwt3NQqeUD7nMFpps"));
        ECPrivateKey alicePrivate = EcKeys.createPrivateKey(EcCurve.P256,
                b64("0_NxaRPUMQoAJt50Gz8YiTr8gRTwyEaCumd-MToTmIo"));
        ECPublicKey bobPublic = EcKeys.createPublicKey(EcCurve.P256,
                b64("weNJy2HscCSM6AEDTDg04biOvhFhyyWvOHQfeF_PxMQ"), b64("e8lnCO-AlStT-NJVX-crhB7QRYhiix03illJOVAOyck"));
        ECPrivateKey bobPrivate = EcKeys.createPrivateKey(EcCurve.P256,
                b64("VEmDZpDXXK8p8N0Cndsxs924q6nS1RXFASRl6BfUqdw"));

        byte[] aliceKey = Kdf.deriveKey(EcKeys.computeSharedSecret(bobPublic, alicePrivate), 128, "A128GCM", "Alice", "Bob");
        byte[] bobKey = Kdf.deriveKey(EcKeys.computeSharedSecret(alicePublic, bobPrivate), 128, "A128GCM", "Alice", "Bob");

        byte[] expected = Base64.getUrlDecoder().decode("VqqN6vgjbSBcIijNcacQGg");
        assertArrayEquals(expected, aliceKey);
        assertArrayEquals(expected, bobKey);
    }
}
