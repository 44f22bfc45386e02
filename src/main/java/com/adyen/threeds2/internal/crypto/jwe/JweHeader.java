/*
 * Builds and parses the JSON header that names a JWE token's key agreement and content algorithm.
 * The public constructor writes both names and any extra parameters into a JSON object and hands
 * its bytes to the EncodedBytes base. The package-private constructor goes the other way: it
 * decodes an encoded header and resolves both names through KeyAgreementParser and
 * AlgorithmRegistry. JweCodec reads the two getters to choose how to derive the key and which
 * cipher to run.
 */
package com.adyen.threeds2.internal.crypto.jwe;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.EncodingConstants;
import com.adyen.threeds2.internal.crypto.keywrap.KeyAgreement;
import com.adyen.threeds2.internal.crypto.keywrap.KeyAgreementParser;
import com.adyen.threeds2.internal.crypto.symmetric.AlgorithmRegistry;
import com.adyen.threeds2.internal.crypto.symmetric.AuthenticatedCipher;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.crypto.common.EncodedBytes;

/**
 * Encoded representation of the JWE Header part.
 */
public final class JweHeader extends EncodedBytes {

    /**
     * The two names are put first, so an extra parameter with the same key replaces them, because
     * JSONObject.put overwrites existing entries.
     */
    private static byte[] buildHeader(
            KeyAgreement keyAgreement,
            AuthenticatedCipher contentAlgorithm,
            JSONObject extraHeaders
    ) {
        try {
            JSONObject header = new JSONObject();

            header.put(StringTable.lookup(576), keyAgreement.getName());
            header.put(StringTable.lookup(577), contentAlgorithm.getName());

            // A null argument means there are no extra parameters; an empty object adds nothing
            // either.
            if (extraHeaders != null) {
                Iterator keys = extraHeaders.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    header.put(key, extraHeaders.get(key));
                }
            }

            // These bytes become the header's stored bytes, which JweCodec later uses as
            // additional authenticated data.
            return header.toString().getBytes(EncodingConstants.CHARSET);
        } catch (JSONException e) {
            // JSON errors become an unchecked CRYPTO_FAILURE error, so callers of the public
            // constructor see no checked exception.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }


    private final KeyAgreement keyAgreement;

    private final AuthenticatedCipher contentAlgorithm;


    public JweHeader(
            KeyAgreement keyAgreement,
            AuthenticatedCipher contentAlgorithm,
            JSONObject additionalHeaderParams
    ) {
        // buildHeader must run inside the super call, since it produces the superclass argument;
        // the fields are assigned only afterwards.
        super(buildHeader(keyAgreement, contentAlgorithm, additionalHeaderParams));
        this.keyAgreement = keyAgreement;
        this.contentAlgorithm = contentAlgorithm;
    }

    /**
     * Package-private; JweToken.parse calls it with the first compact part.
     */
    JweHeader(String encodedHeader) {
        super(encodedHeader);
        try {
            JSONObject header = this.toJson();
            // A missing field raises JSONException, which becomes CRYPTO_FAILURE; what an
            // unrecognised name yields is up to KeyAgreementParser and AlgorithmRegistry.
            this.keyAgreement = KeyAgreementParser.parse(header.getString(StringTable.lookup(578)));
            this.contentAlgorithm = AlgorithmRegistry.findByName(header.getString(StringTable.lookup(579)));
        } catch (JSONException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }


    public KeyAgreement getKeyAgreement() {
        return keyAgreement;
    }

    public AuthenticatedCipher getContentAlgorithm() {
        return contentAlgorithm;
    }


}
