package com.adyen.threeds2.internal.crypto.symmetric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import com.adyen.threeds2.internal.crypto.algorithms.Algorithm;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.util.Base64Codec;

/**
 * An authenticated encryption algorithm. These algorithms provide both authentication and confidentiality to payloads.
 * The MAC is computed as
 * <p>
 * {@code MAC(MAC_KEY, AAD64 || IV || CIPHERTEXT || AAD_LENGTH64) }
 * where AAD64 is the encoded additional authenticated data and AAD_LENGTH64 is its length in bits,
 * written as a 64-bit integer.
 * <p>
 * This MAC is truncated to a length appropriate to the algorithm.
 */
public abstract class AuthenticatedCipher extends Algorithm {

    /**
     * Hidden on purpose.
     */
    AuthenticatedCipher() {
    }

    /**
     * Returns the name of the appropriate content key algorithm (similar to the key encryption algorithms).
     *
     * @return the name of the key algorithm for keys intended to be used with this cipher.
     */
    public abstract String getKeyAlgorithm();

    /**
     * Returns the length of a key for this content encryption algorithm.
     *
     * @return the length in bits of contentKeys for this algorithm.
     */
    public abstract int getKeyLength();

    /**
     * Returns the transformation name for the appropriate cipher, eg. for <code>Cipher.getInstance()</code>.
     *
     * @return the transformation name.
     */
    public abstract String getCipherTransformation();

    /**
     * Returns the appropriate length for IV.
     *
     * @return the length in bytes of an IV for this encryption.
     */
    public abstract int getIvLength();

    /**
     * Returns the name of the HMAC algorithm (eg. for <code>Mac.getInstance()</code>).
     *
     * @return the name of the HMAC algorithm.
     */
    public abstract String getMacAlgorithm();

    /**
     * Returns the length (in bytes) of the MAC tag for this cipher.
     *
     * @return the length in bytes of the MAC tag.
     */
    public abstract int getMacLength();

    /**
     * Generate an Initialization Vector of appropriate size for this cipher.
     *
     * @return a byte array representing a random IV of appropriate size for this cipher.
     */
    public final byte[] generateIv() {
        // Each call draws new random bytes, so two encryptions share an IV only if the caller
        // passes the same one in.
        final byte[] iv = new byte[getIvLength()];
        final SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Encrypt plaintext using this cipher, adding authenticated data to the MAC calculation.
     * The aad is encoded before it is added to the MAC input.
     *
     * @param contentKey  the key used for this encryption.
     * @param iv          the IV appropriate for this algorithm.
     * @param plaintext   the data to encrypt.
     * @param aad         the additional authenticated data.
     * @return an {@link EncryptionOutput} holding the ciphertext and the authentication tag.
     */
    public final EncryptionOutput encrypt(
            final ContentKey contentKey,
            final byte[] iv,
            final byte[] plaintext,
            final byte[] aad) throws GeneralSecurityException {
        // Encrypt first, then MAC the ciphertext, so the tag covers exactly the bytes the receiver
        // checks.
        final byte[] ciphertext = this.crypt(contentKey, Cipher.ENCRYPT_MODE, iv, plaintext);
        final byte[] tag = this.computeTag(contentKey, iv, aad, ciphertext);
        return new EncryptionOutput(iv, ciphertext, tag);
    }

    /**
     * Decrypt ciphertext using this content cipher, adding authenticated data to the MAC calculation.
     * The aad is encoded before it is added to the MAC input.
     *
     * @param contentKey  the key used for this decryption.
     * @param iv          the IV appropriate for this algorithm.
     * @param ciphertext  the data to decrypt.
     * @param aad         the additional authenticated data.
     * @param tag         the authentication tag.
     * @return the decrypted plaintext.
     */
    public final byte[] decrypt(
            final ContentKey contentKey,
            final byte[] iv,
            final byte[] ciphertext,
            final byte[] aad,
            final byte[] tag) throws GeneralSecurityException {

        // The tag is checked before any decryption, so a changed ciphertext, AAD, IV or key is
        // rejected without running the cipher on it.
        final byte[] checkTag = computeTag(contentKey, iv, aad, ciphertext);
        if (!MessageDigest.isEqual(tag, checkTag)) {
            throw new GeneralSecurityException(app.text.strings.StringTable.get(479));
        }

        return this.crypt(contentKey, Cipher.DECRYPT_MODE, iv, ciphertext);
    }

    private byte[] crypt(
            final ContentKey contentKey,
            final int mode,
            final byte[] iv,
            final byte[] input) throws GeneralSecurityException {

        final SecretKey key = contentKey.getEncryptionKey();
        final IvParameterSpec spec = new IvParameterSpec(iv);
        // A new Cipher is built for every call, so no cipher state is shared between calls or
        // threads.
        final Cipher cipher = Cipher.getInstance(getCipherTransformation());

        cipher.init(mode, key, spec, new SecureRandom());
        return cipher.doFinal(input);
    }

    private byte[] computeTag(
            final ContentKey contentKey,
            final byte[] iv,
            final byte[] aad,
            final byte[] cipherText) throws GeneralSecurityException {

        final byte[] input = buildMacInput(aad, iv, cipherText);

        final Mac hmac = Mac.getInstance(getMacAlgorithm());
        hmac.init(contentKey.getMacKey());
        hmac.update(input);
        // The HMAC output is truncated to getMacLength bytes, and only those bytes are sent and
        // compared.
        return Arrays.copyOf(hmac.doFinal(), getMacLength());
    }

    /**
     * The order matters: both sides must build this exact byte sequence, or the tags differ. The
     * AAD goes in encoded, not as raw bytes.
     */
    private byte[] buildMacInput(final byte[] aad, final byte[] iv, final byte[] cipherText) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final byte[] encodedAad = Base64Codec.getInstance(Charset.forName(app.text.strings.StringTable.get(480))).encode(aad);

            baos.write(encodedAad);
            baos.write(iv);
            baos.write(cipherText);
            // This is the length of the encoded AAD, not of the raw aad array.
            baos.write(encodeLength(encodedAad.length));
        } catch (final IOException e) {
            // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, so the catch
            // is required. This method declares no checked exceptions, so the failure leaves as an
            // unchecked one.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }

        return baos.toByteArray();
    }

    private byte[] encodeLength(final int aadBase64Length) {
        // For example, 24 encoded bytes give 192, written as eight big-endian bytes ending in
        // 0xC0. The multiplication is done in int and is widened to long only by putLong.
        final int lengthInBits = aadBase64Length * 8;
        return ByteBuffer.allocate(8).putLong(lengthInBits).array();
    }
}
