package com.adyen.threeds2.internal.crypto.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bytes of one part of a compact JWE, kept raw and written as unpadded Base64url (RFC 7515,
 * section 2).
 */
public class EncodedBytes {

    private final byte[] bytes;

    protected EncodedBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    protected EncodedBytes(String encoded) {
        this(Base64.getUrlDecoder().decode(encoded));
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    public String toEncodedString() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Reads the bytes as UTF-8 JSON text, as a JWE header is.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }
}
