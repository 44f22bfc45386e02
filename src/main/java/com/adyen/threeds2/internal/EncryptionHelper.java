package com.adyen.threeds2.internal;

import com.adyen.threeds2.internal.crypto.jwe.JweToken;
import com.adyen.threeds2.internal.crypto.jwe.KeyMaterial;
import com.adyen.threeds2.internal.error.SdkRuntimeError;

import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for encrypting JSON data.
 */
final class EncryptionHelper {

    /**
     * Encrypts the given JSON using the given key material.
     *
     * @param keyMaterial the {@link KeyMaterial}.
     * @param json        the {@link JSONObject} to encrypt.
     * @return The encrypted data.
     */
    static JweToken encrypt(final KeyMaterial keyMaterial, final JSONObject json) {
        try {
            // The JSON text is turned into bytes with the shared CHARSET before encryption.
            final byte[] plainText = json.toString().getBytes(EncodingConstants.CHARSET);
            return keyMaterial.createJweCodec().encrypt(plainText);
        } catch (final JSONException | GeneralSecurityException e) {
            // JSON and crypto failures both surface as one unchecked CRYPTO_FAILURE error.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }
}
