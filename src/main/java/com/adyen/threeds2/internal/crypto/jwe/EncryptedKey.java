package com.adyen.threeds2.internal.crypto.jwe;

import com.adyen.threeds2.internal.crypto.common.EncodedBytes;

/**
 * Encoded representation of the fourth part of a JWE token, which carries the ciphertext.
 */
public final class EncryptedKey extends EncodedBytes {

    EncryptedKey(byte[] ciphertext) {
        super(ciphertext);
    }

    EncryptedKey(String encodedCiphertext) {
        super(encodedCiphertext);
    }
}
