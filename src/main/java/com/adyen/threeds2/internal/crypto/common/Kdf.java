package com.adyen.threeds2.internal.crypto.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The Concat KDF of NIST SP 800-56A with SHA-256, as ECDH-ES uses it (RFC 7518, section 4.6.2).
 */
public final class Kdf {

    private Kdf() {
    }

    /**
     * Derives keyBits bits from the shared secret z. The algorithm id and both party infos are
     * each written as a 32-bit big-endian length followed by their bytes (empty for null), and
     * the key length in bits closes the OtherInfo.
     */
    public static byte[] deriveKey(byte[] z, int keyBits, String algorithmId, String partyUInfo,
                                   String partyVInfo) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream otherInfo = new ByteArrayOutputStream();
        writeLengthPrefixed(otherInfo, algorithmId);
        writeLengthPrefixed(otherInfo, partyUInfo);
        writeLengthPrefixed(otherInfo, partyVInfo);
        otherInfo.writeBytes(ByteBuffer.allocate(4).putInt(keyBits).array());

        int keyBytes = (keyBits + 7) / 8;
        ByteArrayOutputStream derived = new ByteArrayOutputStream();
        for (int counter = 1; derived.size() < keyBytes; counter++) {
            digest.update(ByteBuffer.allocate(4).putInt(counter).array());
            digest.update(z);
            digest.update(otherInfo.toByteArray());
            derived.writeBytes(digest.digest());
        }
        return Arrays.copyOf(derived.toByteArray(), keyBytes);
    }

    private static void writeLengthPrefixed(ByteArrayOutputStream out, String value) {
        byte[] bytes = value != null ? value.getBytes(StandardCharsets.UTF_8) : new byte[0];
        out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        out.writeBytes(bytes);
    }
}
