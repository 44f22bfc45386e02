/*
 * Implements encryption and decryption for AES-CBC with HMAC, while subclasses supply the key
 * algorithm, cipher transformation, MAC algorithm and sizes. encrypt runs the cipher and then adds
 * the tag from computeTag. decrypt recomputes that tag and compares it before the cipher runs. The
 * key object gives two separate keys: an AES key for the cipher and an HMAC key for the tag. Both
 * sides must use the same header bytes, or the tags won't agree.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import com.adyen.threeds2.internal.jose.jwa.JsonWebAlgorithm;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;

/**
 * A JWE content encryption algorithm ("enc") of the AES-CBC with HMAC kind (RFC 7518,
 * section 5.2.2): the tag is the MAC over AAD || IV || ciphertext || AAD length in bits,
 * truncated, where the AAD is the ASCII of the Base64url-encoded header.
 */
public abstract class ContentEncryptionAlgorithm extends JsonWebAlgorithm {

    public abstract String getKeyAlgorithm();

    public abstract int getKeyBitSize();

    public abstract String getCipherTransformation();

    public abstract int getIvByteSize();

    public abstract String getMacAlgorithm();

    public abstract int getMacByteSize();

    public byte[] createInitializationVector() {
        // Each call fills a new array of getIvByteSize() bytes from a new SecureRandom.
        byte[] iv = new byte[getIvByteSize()];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    public ContentEncryptionResult encrypt(ContentEncryptionKey key, byte[] iv, byte[] plaintext, byte[] header)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(getCipherTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, key.getAesKey(), new IvParameterSpec(iv));
        byte[] ciphertext = cipher.doFinal(plaintext);
        // The tag covers the ciphertext, not the plaintext, so it can only be computed after
        // doFinal.
        return new ContentEncryptionResult(iv, ciphertext, computeTag(key, iv, ciphertext, header));
    }

    /**
     * @throws AEADBadTagException when the tag does not match, before anything is decrypted.
     */
    public byte[] decrypt(ContentEncryptionKey key, byte[] iv, byte[] ciphertext, byte[] header, byte[] tag)
            throws GeneralSecurityException {
        // MessageDigest.isEqual returns false when the lengths differ, so a tag of the wrong size
        // fails here as well.
        if (!MessageDigest.isEqual(tag, computeTag(key, iv, ciphertext, header))) {
            throw new AEADBadTagException();
        }
        Cipher cipher = Cipher.getInstance(getCipherTransformation());
        cipher.init(Cipher.DECRYPT_MODE, key.getAesKey(), new IvParameterSpec(iv));
        return cipher.doFinal(ciphertext);
    }

    private byte[] computeTag(ContentEncryptionKey key, byte[] iv, byte[] ciphertext, byte[] header)
            throws GeneralSecurityException {
        // Callers pass the raw header bytes, and the encoding happens here.
        byte[] aad = Base64.getUrlEncoder().withoutPadding().encodeToString(header)
                .getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.writeBytes(aad);
        input.writeBytes(iv);
        input.writeBytes(ciphertext);
        // The length is an 8-byte big-endian long. A 20-byte AAD gives 160 bits, written as seven
        // zero bytes and then 0xA0.
        input.writeBytes(ByteBuffer.allocate(8).putLong(aad.length * 8L).array());
        Mac mac = Mac.getInstance(getMacAlgorithm());
        mac.init(key.getHmacKey());
        // If the MAC gives 32 bytes and getMacByteSize() is 16, the tag is the first 16 of them.
        return Arrays.copyOf(mac.doFinal(input.toByteArray()), getMacByteSize());
    }
}
