package com.adyen.threeds2.internal.crypto.keywrap;

import org.json.JSONException;

import com.adyen.threeds2.internal.crypto.algorithms.Algorithm;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.crypto.keys.SymmetricKey;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;

/**
 * A JWE key management algorithm ("alg"): gives the content key for a header and a key.
 */
public abstract class KeyAgreement extends Algorithm {

    public abstract ContentKey unwrapContentKey(JweHeader header, SdkKey sdkKey) throws JSONException;

    /**
     * A SymmetricKey holds a key agreed beforehand (ECDH-ES in direct key agreement mode,
     * RFC 7518, section 4.6), which is the content key itself; any other key goes to this
     * algorithm's unwrapContentKey.
     */
    public ContentKey deriveContentKey(JweHeader header, SdkKey sdkKey) throws JSONException {
        if (sdkKey instanceof SymmetricKey) {
            return KeyAgreementParser.DIRECT.unwrapContentKey(header, sdkKey);
        }
        return unwrapContentKey(header, sdkKey);
    }
}
