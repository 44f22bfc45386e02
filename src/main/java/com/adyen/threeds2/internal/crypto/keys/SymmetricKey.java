/*
 * Holds raw symmetric key bytes, taken either from base64 in JSON or from bytes such as
 * EcKeyPair's derived key. The byte constructor and getSecret both copy the array, so callers
 * cannot change the stored key through an array they hold.
 */
package com.adyen.threeds2.internal.crypto.keys;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.util.Base64Codec;

/**
 * Represents a key that carries symmetric key material.
 */
public final class SymmetricKey extends SdkKey {

    static final String label
            = StringTable.lookup(571);


    private final byte[] secret;


    SymmetricKey(JSONObject serialized) throws JSONException {
        super(serialized);
        this.secret = Base64Codec.getInstance().decodeToBytes(
                serialized.getString(StringTable.lookup(569))
        );
    }

    public SymmetricKey(String id, byte[] keyBytes) {
        super(id, StringTable.lookup(570));
        this.secret = keyBytes.clone();
    }


    public byte[] getSecret() {
        return secret.clone();
    }

}
