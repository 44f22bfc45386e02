package com.adyen.threeds2.internal.crypto.keys;

import java.security.PrivateKey;

import org.json.JSONException;
import org.json.JSONObject;

import com.adyen.threeds2.internal.crypto.jwe.KeyMaterial;

/**
 * Provides additional capabilities required (e.g. access to the private key)
 * for use of a particular {@code SdkKey} instance as a {@code KeyMaterial}
 * implementation.
 */
public abstract class AbstractSdkKey extends SdkKey implements KeyMaterial {

    AbstractSdkKey(JSONObject obj) throws JSONException {
        super(obj);
    }

    AbstractSdkKey(String id, String type) {
        super(id, type);
    }


    /**
     * Provides access to the private key material.
     */
    public abstract PrivateKey getPrivateKey();

    /**
     * Skips keys that have no private part. Any Throwable is swallowed, including
     * DestroyFailedException, which Destroyable throws by default.
     */
    public void destroyPrivateKey() {
        try {
            PrivateKey pk = getPrivateKey();
            if (pk != null) {
                pk.destroy();
            }
        } catch (Throwable e) {
            // failures while destroying the key are ignored
        }
    }

}
