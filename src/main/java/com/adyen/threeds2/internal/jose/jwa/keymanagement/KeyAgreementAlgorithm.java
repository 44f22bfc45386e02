package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/**
 * Direct key agreement (RFC 7518, section 4.6): the content encryption key is derived from an
 * ECDH shared secret with the party infos apu and apv.
 */
public abstract class KeyAgreementAlgorithm extends KeyManagementAlgorithm {

    public abstract ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm encryptionAlgorithm,
            String apu, String apv, ECPublicKey publicKey, ECPrivateKey privateKey);
}
