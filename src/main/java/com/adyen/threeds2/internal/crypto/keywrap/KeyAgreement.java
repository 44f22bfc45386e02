package com.adyen.threeds2.internal.crypto.keywrap;

import org.json.JSONException;

import com.adyen.threeds2.internal.crypto.algorithms.Algorithm;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;

/**
 * A JWE key management algorithm ("alg"): gives the content key for a header and a key.
 */
public abstract class KeyAgreement extends Algorithm {

    public abstract ContentKey unwrapContentKey(JweHeader header, SdkKey sdkKey) throws JSONException;
}
