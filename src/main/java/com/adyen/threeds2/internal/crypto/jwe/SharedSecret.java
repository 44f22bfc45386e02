package com.adyen.threeds2.internal.crypto.jwe;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.crypto.common.EncodedBytes;

/**
 * Encoded representation of the second part of a JWE token; empty when no
 * key is wrapped.
 */
public final class SharedSecret extends EncodedBytes {

    SharedSecret(byte[] secretBytes) {
        // A null means no key was wrapped. It becomes an empty part rather than a null.
        super(secretBytes != null ? secretBytes : new byte[0]);
    }

    SharedSecret(String encodedSecret) {
        super(encodedSecret != null ? encodedSecret : StringTable.lookup(575));
    }

}
