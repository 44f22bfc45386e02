package com.adyen.threeds2.internal.crypto.jwe;

import com.adyen.threeds2.internal.crypto.common.EncodedBytes;

/**
 * Encoded representation of the fifth part of a JWE token, the authentication tag.
 */
public final class AuthTag extends EncodedBytes {

    AuthTag(byte[] tag) {
        super(tag);
    }

    AuthTag(String encodedTag) {
        super(encodedTag);
    }
}
