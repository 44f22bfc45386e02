/*
 * Holds the authentication tag bytes of a JWE message. The tag is built either from raw bytes or
 * from Base64 URL text that is handed to the shared component base class.
 */
package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * The authentication tag of a JWE object: the result of running the authenticated
 * encryption algorithm.
 */
@SuppressWarnings("PMD.AtLeastOneConstructor")
public final class JWEAuthenticationTag extends JsonWebComponent {

    /**
     * Creates a new instance of {@link JWEAuthenticationTag} for a valid
     * {@code authenticationTag}.
     *
     * @param authenticationTag the raw {@code authenticationTag}
     */
    JWEAuthenticationTag(final byte[] authenticationTag) {
        // CryptoContext.encrypt calls this with the tag taken from the encryption result, and the
        // bytes are passed straight to the base class.
        super(authenticationTag);
    }

    /**
     * Creates a new instance of {@link JWEAuthenticationTag} for a Base64 URL
     * encoded {@code authenticationTag}.
     *
     * @param encodedAuthenticationTag a Base64 URL encoded {@code authenticationTag}
     */
    JWEAuthenticationTag(final String encodedAuthenticationTag) throws ThreeDS2ChallengeException {
        // The result code passed here marks a tag that is not Base64 URL encoded, for the
        // exception this constructor can throw.
        super(encodedAuthenticationTag, ResultCode.JWE_AUTHENTICATION_TAG_NOT_BASE64URL_ENCODED);
    }
}
