package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * ContentEncryptionKey
 * <p>
 * A secret key that the algorithm uses to produce cryptographically strong results
 */
public final class ContentEncryptionKey extends SecretKeySpec {

    private final SecretKey aesKey;
    private final SecretKey hmacKey;

    /**
     * Creates a {@link ContentEncryptionKey}.
     *
     * @param encoded   The raw bytes of the key.
     * @param algorithm The cryptographic algorithm the key will be used with.
     *                  <p>
     *                  The array contains the contentMacKey
     *                  followed by the contentEncryptionKey.
     */
    public ContentEncryptionKey(byte[] encoded, ContentEncryptionAlgorithm algorithm) {
        super(encoded, algorithm.getKeyAlgorithm());
        int half = encoded.length / 2;
        this.aesKey = new SecretKeySpec(Arrays.copyOfRange(encoded, half, encoded.length), algorithm.getKeyAlgorithm());
        this.hmacKey = new SecretKeySpec(Arrays.copyOfRange(encoded, 0, half), algorithm.getMacAlgorithm());
    }

    /**
     * Creates a {@link ContentEncryptionKey}.
     *
     * @param secretKey The secret key.
     * @param algorithm The content encryption algorithm the key will be used with.
     *                  <p>
     *                  The array contains the contentMacKey
     *                  followed by the contentEncryptionKey.
     */
    public ContentEncryptionKey(SecretKey secretKey, ContentEncryptionAlgorithm algorithm) {
        this(secretKey.getEncoded(), algorithm);
    }

    public final SecretKey getAesKey() {
        int i2 = slotA + 23;
        slotB = i2 % 128;
        SecretKey secretKey = this.aesKey;
        slotB = (slotA + 19) % 128;
        return secretKey;
    }

    public final Key getHmacKey() {
        slotA = (slotB + 91) % 128;
        SecretKey secretKey = this.hmacKey;
        slotB = (slotA + 73) % 128;
        return secretKey;
    }

    // Counters driving the opaque branch conditions
    private static int slotA = 0;
    private static int slotB = 1;

    // Loop step of a hidden-string routine in another class.
    public static void advance(Object source, Object target) {
        com.adyen.threeds2.internal.api.Response.advance(source, target);
    }
}
