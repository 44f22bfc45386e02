package com.adyen.threeds2.internal.crypto.jwe;

import com.adyen.threeds2.internal.crypto.common.EncodedBytes;

/**
 * Encoded representation of the third part of a JWE token, the initialization vector.
 */
public final class InitVector extends EncodedBytes {

    InitVector(byte[] initVector) {
        super(initVector);
    }

    InitVector(String encodedInitVector) {
        super(encodedInitVector);
    }
}
