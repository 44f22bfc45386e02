/*
 * Holds the encrypted payload segment of a JWE object as a JsonWebComponent, built either from raw
 * bytes or from Base64URL text. Both constructors are package private, so only code in this
 * package creates instances.
 */
package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * <p>Represents the Base64URL encoded encrypted payload of JWE Object.</p>
 **/
public final class JWEEncryptedPayload extends JsonWebComponent {

    /**
     * Package private constructor taking the raw payload bytes.
     *
     * @param decodedPayload raw payload bytes
     */
    JWEEncryptedPayload(final byte[] decodedPayload) {
        // Passes the bytes to the parent unchanged; no decoding happens here.
        super(decodedPayload);
    }

    /**
     * Package private constructor responsible for Base64URL decoding of encodedPayload parameter value.
     *
     * @param encodedPayload Base64URL encoded String of payload
     * @throws ThreeDS2ChallengeException if encodedPayload is not a valid Base64URL encoded String
     */
    JWEEncryptedPayload(final String encodedPayload) throws ThreeDS2ChallengeException {
        // The result code identifies a payload decoding failure, which sets it apart from header
        // and IV failures raised through the same parent constructor.
        super(encodedPayload, ResultCode.JWE_PAYLOAD_NOT_BASE64URL_ENCODED);
    }

}
