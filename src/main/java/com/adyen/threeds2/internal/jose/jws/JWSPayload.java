/*
 * Holds a base64url-encoded JWS payload. Decoding and JSON access live in the base class; this
 * constructor only supplies the result code to report when the payload is not base64url encoded.
 */
package com.adyen.threeds2.internal.jose.jws;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

public final class JWSPayload extends JsonWebComponent {

    /**
     * Constructs a {@code JWSPayload} object from the base64url-encoded JWS payload string.
     *
     * @param jwsPayloadString the base64url-encoded JWS payload
     * @throws ThreeDS2ChallengeException if the JWS payload is not base64url encoded
     */
    /* package */ JWSPayload(final String jwsPayloadString) throws ThreeDS2ChallengeException {
        super(jwsPayloadString, ResultCode.JWS_PAYLOAD_NOT_BASE64URL_ENCODED);
    }
}
