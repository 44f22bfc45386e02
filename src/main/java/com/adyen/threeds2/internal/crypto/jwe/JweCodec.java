/*
 * Encrypts and decrypts byte payloads as JWE tokens, using one header and a content key that is
 * derived once at construction. The constructor asks the header's key agreement for the content
 * key. Only when that agreement is RSA does it wrap the key under the receiver's RSA public key to
 * form the token's second part. encrypt runs the header's content algorithm with a new IV, binding
 * the header bytes as additional authenticated data. decrypt feeds a parsed token's parts back
 * into that same algorithm and key.
 */
package com.adyen.threeds2.internal.crypto.jwe;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONException;

import com.adyen.threeds2.internal.crypto.keys.RsaKey;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.crypto.keywrap.KeyAgreement;
import com.adyen.threeds2.internal.crypto.keywrap.RsaKeyAgreement;
import com.adyen.threeds2.internal.crypto.symmetric.AuthenticatedCipher;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;
import com.adyen.threeds2.internal.crypto.symmetric.EncryptionOutput;

/**
 * Implementation of "JSON Web Encryption" (JWE).
 */
public final class JweCodec {

    /**
     * Header attached to every token this codec makes; its key agreement and content algorithm
     * drive both encrypt and decrypt.
     */
    private final JweHeader payload;

    /**
     * Content key from the key agreement, passed as the key argument to the cipher in both encrypt
     * and decrypt.
     */
    private final ContentKey cipher;

    /**
     * Value placed in the token's second part; it holds empty bytes when no key was wrapped.
     */
    private final SharedSecret contentKey;


    public JweCodec(JweHeader payload, SdkKey receiverKey) throws JSONException {
        final KeyAgreement keyAgreement = payload.getKeyAgreement();
        this.payload = payload;
        // Must run before the next line, because deriveContentKey wraps this.cipher and would
        // otherwise read it while still null.
        this.cipher = keyAgreement.deriveContentKey(payload, receiverKey);
        this.contentKey = deriveContentKey(keyAgreement, receiverKey);
    }


    public JweToken encrypt(byte[] data)
            throws GeneralSecurityException
    {
        final AuthenticatedCipher cipher = payload.getContentAlgorithm();
        // Each call asks for a new IV rather than reusing one, so one codec can encrypt several
        // messages under the same key.
        final byte[] initVector = cipher.generateIv();
        // Passing the header bytes as additional data means the tag covers the header as well as
        // the payload.
        byte[] addData = payload.getBytes();

        final EncryptionOutput result = cipher.encrypt(this.cipher, initVector, data, addData);
        InitVector init = new InitVector(initVector);
        // The ciphertext travels in the EncryptedKey part, and decrypt reads it back from that
        // same part.
        EncryptedKey key = new EncryptedKey(result.getCiphertext());
        AuthTag tag = new AuthTag(result.getTag());

        // Parts are passed in compact order: header, contentKey, IV, ciphertext, tag.
        return new JweToken(this.payload, this.contentKey, init, key, tag);
    }

    public byte[] decrypt(JweToken token)
            throws GeneralSecurityException
    {
        // The algorithm comes from this codec's own header, while the token's header supplies only
        // the additional data bytes.
        final AuthenticatedCipher cipher = payload.getContentAlgorithm();

        final byte[] aad = token.getHeader().getBytes();
        final byte[] iv = token.getInitVector().getBytes();
        final byte[] ciphertext = token.getEncryptedKey().getBytes();
        final byte[] tag = token.getAuthTag().getBytes();

        return cipher.decrypt(this.cipher, iv, ciphertext, aad, tag);
    }


    /**
     * When the agreement is RSA but receiverKey is not an RsaKey, requireType throws
     * CRYPTO_FAILURE; otherwise encrypted stays null and SharedSecret turns it into an empty
     * array.
     */
    private SharedSecret deriveContentKey(KeyAgreement keyAgreement, SdkKey receiverKey) {
        byte[] encrypted = null;
        if (keyAgreement instanceof RsaKeyAgreement) {
            SdkKey.requireType(receiverKey, RsaKey.class);
            RsaKeyAgreement wrapper = (RsaKeyAgreement) keyAgreement;
            RSAPublicKey publicKey = ((RsaKey) receiverKey).getRsaPublicKey();
            encrypted = wrapper.wrapKey(cipher, publicKey);
        }
        return new SharedSecret(encrypted);
    }

}
