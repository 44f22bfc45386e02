/*
 * Base for keys read from JSON. parse reads the type field and dispatches to RsaKey, EcKeyPair or
 * SymmetricKey, throwing CRYPTO_FAILURE for any other type. requireType guards casts, as JweCodec
 * does before it reads an RSA public key.
 */
package com.adyen.threeds2.internal.crypto.keys;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.error.SdkRuntimeError;

/**
 * Base representation of a key that can be read from JSON.
 */
public class SdkKey {

    /**
     * A missing type field throws JSONException here; the chosen subclass constructor reads the
     * type again through its super call.
     */
    public static SdkKey parse(JSONObject keyDescriptor) throws JSONException {
        String keyType = keyDescriptor.getString(StringTable.lookup(538));
        if (StringTable.lookup(539).equals(keyType)) {
            return new RsaKey(keyDescriptor);
        }
        if (StringTable.lookup(540).equals(keyType)) {
            return new EcKeyPair(keyDescriptor);
        }
        if (StringTable.lookup(541).equals(keyType)) {
            return new SymmetricKey(keyDescriptor);
        }
        throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
    }

    public static void requireType(
            SdkKey key,
            Class<? extends SdkKey> type
    ) {
        // isInstance is false for null, so a null key also throws CRYPTO_FAILURE.
        if (!type.isInstance(key)) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
    }


    /**
     * From JSON, an absent id becomes an empty string rather than null, which is why the header
     * builders check for both.
     */
    private final String keyId;

    private final String keyType;


    SdkKey(JSONObject obj) throws JSONException {
        // the key id is optional
        this.keyId = obj.optString(StringTable.lookup(542));
        this.keyType = obj.getString(StringTable.lookup(543));
    }

    SdkKey(String id, String type) {
        this.keyId = id;
        this.keyType = type;
    }


    public String getKeyId() {
        return keyId;
    }

}
