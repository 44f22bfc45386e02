/*
 * Declares the direct-key form of key management. Here the content encryption key is built from
 * key bytes the caller already holds, not wrapped or derived.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

/**
 * Direct encryption with a shared symmetric key (RFC 7518, section 4.5).
 */
public abstract class DirectKeyAlgorithm extends KeyManagementAlgorithm {

    public abstract ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm encryptionAlgorithm,
            byte[] encodedKey);
}
