package com.adyen.threeds2.internal.crypto.symmetric;

import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The content encryption key of a JWE. For AES-CBC with HMAC (RFC 7518, section 5.2.2.1) its
 * first half is the MAC key and its second half the encryption key.
 */
public final class ContentKey extends SecretKeySpec {

    private final SecretKey encryptionKey;

    private final SecretKey macKey;

    public ContentKey(byte[] key, AuthenticatedCipher algorithm) {
        super(key, algorithm.getKeyAlgorithm());
        int half = key.length / 2;
        this.macKey = new SecretKeySpec(Arrays.copyOfRange(key, 0, half), algorithm.getMacAlgorithm());
        this.encryptionKey = new SecretKeySpec(Arrays.copyOfRange(key, half, key.length), algorithm.getKeyAlgorithm());
    }

    public ContentKey(SecretKey key, AuthenticatedCipher algorithm) {
        this(key.getEncoded(), algorithm);
    }

    public SecretKey getEncryptionKey() {
        return encryptionKey;
    }

    public SecretKey getMacKey() {
        return macKey;
    }
}
