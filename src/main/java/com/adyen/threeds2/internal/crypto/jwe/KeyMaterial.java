package com.adyen.threeds2.internal.crypto.jwe;

import org.json.JSONException;

/**
 * A key that data can be encrypted for as a JWE.
 */
public interface KeyMaterial {

    JweCodec createJweCodec() throws JSONException;
}
