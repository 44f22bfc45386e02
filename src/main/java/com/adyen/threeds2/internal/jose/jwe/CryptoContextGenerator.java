package com.adyen.threeds2.internal.jose.jwe;

import org.json.JSONException;

/**
 * A key that gives the {@link CryptoContext} for messages encrypted for it.
 */
public interface CryptoContextGenerator {

    CryptoContext generateCryptoContext() throws JSONException;
}
