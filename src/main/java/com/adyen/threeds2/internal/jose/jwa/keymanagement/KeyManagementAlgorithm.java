package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import com.adyen.threeds2.internal.jose.jwa.JsonWebAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;

import org.json.JSONException;

/**
 * A JWE key management algorithm ("alg"): gives the content encryption key for a header and a key.
 */
public abstract class KeyManagementAlgorithm extends JsonWebAlgorithm {

    public abstract ContentEncryptionKey createContentEncryptionKey(JWEHeader jweHeader, JsonWebKey jsonWebKey)
            throws JSONException;
}
