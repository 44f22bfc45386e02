package com.adyen.threeds2.internal.crypto.keywrap;

import java.security.interfaces.RSAPublicKey;

import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;

/**
 * A key management algorithm that wraps the content key with the receiver's RSA public key.
 */
public abstract class RsaKeyAgreement extends KeyAgreement {

    public abstract byte[] wrapKey(ContentKey key, RSAPublicKey rsaKey);
}
