/*
 * Runs ContentEncryptionAlgorithm's encrypt and decrypt through an anonymous subclass that
 * supplies the A128CBC-HS256 parameters. The test checks the ciphertext and tag against the
 * example's expected values, decrypts back to the plaintext, and expects AEADBadTagException for a
 * changed ciphertext or a changed header.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.AEADBadTagException;

import org.junit.Test;

/**
 * A128CBC-HS256 content encryption against the example of RFC 7516, appendix A.3.
 */
public class ContentEncryptionAlgorithmTest {

    /** The JWA parameters of A128CBC-HS256 (RFC 7518, section 5.2.3). */
    private static final ContentEncryptionAlgorithm A128CBC_HS256 = new ContentEncryptionAlgorithm() {
        @Override public String getName() { return "A128CBC-HS256"; }
        @Override public String getKeyAlgorithm() { return "AES"; }
        // In A128CBC-HS256 the 32-byte key is split into a MAC half and an AES-128 half, so the
        // key is 256 bits even though the cipher is AES-128.
        @Override public int getKeyBitSize() { return 256; }
        @Override public String getCipherTransformation() { return "AES/CBC/PKCS5Padding"; }
        @Override public int getIvByteSize() { return 16; }
        @Override public String getMacAlgorithm() { return "HmacSHA256"; }
        // The tag is the HMAC-SHA-256 output cut to its first 16 bytes.
        @Override public int getMacByteSize() { return 16; }
    };

    private static final byte[] CEK = {4, (byte) 211, 31, (byte) 197, 84, (byte) 157, (byte) 252, (byte) 254,
            11, 100, (byte) 157, (byte) 250, 63, (byte) 170, 106, (byte) 206, 107, 124, (byte) 212, 45, 111, 107,
            9, (byte) 219, (byte) 200, (byte) 177, 0, (byte) 240, (byte) 143, (byte) 156, 44, (byte) 207};

    /**
     * Passed as the fourth argument of encrypt and decrypt. It enters only the tag, which the
     * second tampering case relies on.
     */
    private static final byte[] HEADER = "{\"alg\":\"A128KW\",\"enc\":\"A128CBC-HS256\"}".getBytes(StandardCharsets.UTF_8);

    private static final byte[] IV = b64("AxY8DCtDaGlsbGljb3RoZQ");

    private static final byte[] PLAINTEXT = "Live long and prosper.".getBytes(StandardCharsets.US_ASCII);

    private static byte[] b64(String value) {
        return Base64.getUrlDecoder().decode(value);
    }

    @Test
    public void encryptsAsTheRfcExampleAndDecryptsBack() throws Exception {
        ContentEncryptionKey key = new ContentEncryptionKey(CEK, A128CBC_HS256);

        ContentEncryptionResult result = A128CBC_HS256.encrypt(key, IV, PLAINTEXT, HEADER);

        // PKCS#5 padding brings the 22-byte plaintext to 32 bytes, which is two AES blocks, and
        // the tag is 16 bytes, as getMacByteSize gives.
        assertArrayEquals(b64("KDlTtXchhZTGufMYmOYGS4HffxPSUrfmqCHXaI9wOGY"), result.getEncryptedPayload());
        assertArrayEquals(b64("U0m_YmjN04DJvceFICbCVQ"), result.getAuthenticationTag());
        assertEquals(new String(PLAINTEXT, StandardCharsets.US_ASCII), new String(A128CBC_HS256.decrypt(key, IV,
                result.getEncryptedPayload(), HEADER, result.getAuthenticationTag()), StandardCharsets.US_ASCII));
    }

    @Test
    public void refusesATamperedMessage() throws Exception {
        ContentEncryptionKey key = new ContentEncryptionKey(CEK, A128CBC_HS256);
        ContentEncryptionResult result = A128CBC_HS256.encrypt(key, IV, PLAINTEXT, HEADER);
        byte[] ciphertext = result.getEncryptedPayload();
        // Flipping the lowest bit of the first byte changes the MAC input, so decrypt must fail on
        // the tag.
        ciphertext[0] ^= 1;
        byte[] otherHeader = "{\"alg\":\"dir\",\"enc\":\"A128CBC-HS256\"}".getBytes(StandardCharsets.UTF_8);

        assertThrows(AEADBadTagException.class, () ->
                A128CBC_HS256.decrypt(key, IV, ciphertext, HEADER, result.getAuthenticationTag()));
        // The header differs from the one used to encrypt, and because the header is
        // authenticated, the tag no longer matches.
        assertThrows(AEADBadTagException.class, () ->
                A128CBC_HS256.decrypt(key, IV, result.getEncryptedPayload(), otherHeader, result.getAuthenticationTag()));
    }
}
