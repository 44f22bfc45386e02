/*
 * Wraps the JWS signature, built either from raw bytes or from base64url text; both constructors
 * hand their input straight to the base class.
 */
package com.adyen.threeds2.internal.jose.jws;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

public final class JWSSignature extends JsonWebComponent {

    /**
     * Constructs a {@code JWSSignature} object from the JWS signature bytes.
     *
     * @param jwsSignatureBytes the JWS signature bytes
     */
    /* package */ JWSSignature(final byte[] jwsSignatureBytes) {
        // Raw bytes need no decoding, so this path takes no result code and throws no checked
        // exception.
        super(jwsSignatureBytes);
    }

    /**
     * Constructs a {@code JWSSignature} object from the JWS signature bytes encoded in
     * base64url format.
     *
     * @param jwsSignatureString the base64url encoded string containing the JWS signature bytes
     * @throws ThreeDS2ChallengeException if the string is not base64url encoded
     */
    /* package */ JWSSignature(final String jwsSignatureString) throws ThreeDS2ChallengeException {
        // The base class decodes the text and reports any failure with the signature-specific
        // result code.
        super(jwsSignatureString, ResultCode.JWS_SIGNATURE_NOT_BASE64URL_ENCODED);
    }
}
