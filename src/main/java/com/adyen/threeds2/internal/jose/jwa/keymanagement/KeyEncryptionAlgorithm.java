package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

import java.security.interfaces.RSAPublicKey;

/**
 * Key encryption (RFC 7518, section 4.3): a new content encryption key, sent wrapped with the
 * receiver's RSA public key.
 */
public abstract class KeyEncryptionAlgorithm extends KeyManagementAlgorithm {

    public abstract ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm contentEncryptionAlgorithm);

    public abstract byte[] encryptKey(ContentEncryptionKey contentEncryptionKey, RSAPublicKey publicKey);
}
