package com.adyen.threeds2.internal.crypto.common;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Converts between unsigned big-endian bytes (as JWK members hold them) and BigInteger.
 */
public final class BigIntegers {

    private BigIntegers() {
    }

    public static BigInteger fromBytes(byte[] bytes) {
        return new BigInteger(1, bytes);
    }

    /**
     * The magnitude without the sign byte that BigInteger adds when the top bit is set.
     */
    public static byte[] toBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }
}
