/*
 * Encrypts and decrypts JWE messages using one fixed header, content encryption key and encrypted
 * key. The constructor stores the header and the content encryption key. It then derives the
 * encrypted key once, through dispatch and buildEncryptedKey, by wrapping the content encryption
 * key with the RSA public key of the given web key. encrypt and decrypt both take the content
 * encryption algorithm from the stored header and reuse the same content encryption key. destroy
 * releases all three fields, and encrypt and decrypt cannot run after that.
 */
package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.Destroyable;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionResult;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithm;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.jose.jwk.RsaJsonWebKey;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/**
 * Provides cryptographic helper methods for a particular combination of a JWE algorithm
 * and an encryption method as well as a provided public key and a content
 * encryption key.
 */
@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public final class CryptoContext implements Destroyable{

    /**
     * Creates a new instance of the {@link CryptoContext}.
     *
     * @param header the {@link JWEHeader} header of the JWE message.
     * @param contentEncryptionKey content encryption key. The key is reused for en- and decryption operations.
     * @param jweKey the {@link JsonWebKey} to use for the encryption of the {@link #contentEncryptionKey}.
     */
    public CryptoContext(final JWEHeader header, final ContentEncryptionKey contentEncryptionKey,
                         final JsonWebKey jweKey) {
        // The key management algorithm decides in buildEncryptedKey whether the content encryption
        // key is wrapped at all.
        final KeyManagementAlgorithm keyManagementAlgorithm = header.getKeyManagementAlgorithm();

        this.header = header;
        // This must be assigned before the encrypted key is built, because buildEncryptedKey reads
        // contentEncryptionKey from this instance.
        this.contentEncryptionKey = contentEncryptionKey;
        encryptedKey = createEncryptedKey(keyManagementAlgorithm, jweKey);
    }

    @Override
    public void destroy() {
        // Each field is checked first, so calling destroy again after the first time does nothing.
        if (header != null) {
            header.destroy();
            header = null;
        }

        if (encryptedKey != null) {
            encryptedKey.destroy();
            encryptedKey = null;
        }

        // Only the reference is cleared here, which is enough for isDestroyed to report true.
        if (contentEncryptionKey != null) {
            contentEncryptionKey = null;
        }
    }

    @Override
    public boolean isDestroyed() {
        // This is true after destroy, and also when all three were null from construction.
        return header == null &&
                encryptedKey == null &&
                contentEncryptionKey == null;
    }

    public JsonWebEncryption encrypt(final byte[] payload)
            throws GeneralSecurityException {
        // Once destroy has cleared the header, this line fails with a NullPointerException.
        final ContentEncryptionAlgorithm contentEncryptionAlgorithm = header.getContentEncryptionAlgorithm();
        // A new initialization vector is requested from the algorithm on every call, since the
        // content encryption key is shared across calls.
        final byte[] initializationVector = contentEncryptionAlgorithm.createInitializationVector();
        // The raw header bytes go into encryption along with the payload, so decrypt must be given
        // the same header bytes for the authentication tag to match.
        final byte[] header = this.header.getRaw();
        final ContentEncryptionResult encryptionResult =
                contentEncryptionAlgorithm.encrypt(contentEncryptionKey, initializationVector, payload, header);
        final JWEInitializationVector jweInitializationVector = new JWEInitializationVector(initializationVector);
        final JWEEncryptedPayload jweEncryptedPayload =
                new JWEEncryptedPayload(encryptionResult.getEncryptedPayload());
        final JWEAuthenticationTag jweAuthenticationTag =
                new JWEAuthenticationTag(encryptionResult.getAuthenticationTag());

        // The vector buffer and the encryption result are wiped only after the wrappers above have
        // been built from them.
        Arrays.fill(initializationVector, (byte) 0x00);
        encryptionResult.destroy();

        // Every message carries the same stored header and the encrypted key computed in the
        // constructor.
        return new JsonWebEncryption(this.header, encryptedKey, jweInitializationVector,
                                     jweEncryptedPayload, jweAuthenticationTag);
    }

    @SuppressWarnings("PMD.LawOfDemeter")
    public byte[] decrypt(final JsonWebEncryption jwe) throws GeneralSecurityException {
        // The algorithm comes from this context's header, but the header bytes checked against the
        // tag come from the message.
        final ContentEncryptionAlgorithm contentEncryptionAlgorithm = header.getContentEncryptionAlgorithm();
        final byte[] header = jwe.getHeader().getRaw();
        final byte[] initializationVector = jwe.getInitializationVector().getRaw();
        final byte[] encryptedPayload = jwe.getEncryptedPayload().getRaw();
        final byte[] authenticationTag = jwe.getAuthenticationTag().getRaw();

        return contentEncryptionAlgorithm.decrypt(contentEncryptionKey, initializationVector, encryptedPayload,
                                                  header, authenticationTag);
    }

    private JWEEncryptedKey createEncryptedKey(final KeyManagementAlgorithm keyManagementAlgorithm,
                                               final JsonWebKey jweKey) {
        // The instance itself goes into the argument array so buildEncryptedKey can read its
        // content encryption key.
        return (JWEEncryptedKey) dispatch(new Object[]{this, keyManagementAlgorithm, jweKey}, 0, 0,
                System.identityHashCode(this));
    }

    private JWEHeader header;

    private JWEEncryptedKey encryptedKey;

    private ContentEncryptionKey contentEncryptionKey;

    /**
     * Entry point that builds the encrypted key from {context, key management algorithm, key}.
     */
    public static Object dispatch(final Object[] args, int selector, int salt, int hash) {
        // args must hold the context, the key management algorithm and the web key in that order,
        // to match the casts in buildEncryptedKey.
        return buildEncryptedKey(args);
    }

    @SuppressWarnings("PMD.LawOfDemeter")
    private static Object buildEncryptedKey(final Object[] args) {
        final CryptoContext context = (CryptoContext) args[0];
        final KeyManagementAlgorithm keyManagementAlgorithm = (KeyManagementAlgorithm) args[1];
        final JsonWebKey jweKey = (JsonWebKey) args[2];
        // This stays null when the algorithm is not a key encryption algorithm, and
        // JWEEncryptedKey then stores an empty value.
        byte[] encryptedContentEncryptionKey = null;

        if (keyManagementAlgorithm instanceof KeyEncryptionAlgorithm) {
            // The web key must be an RSA key before the cast below.
            JsonWebKey.assertKeyType(jweKey, RsaJsonWebKey.class);

            final KeyEncryptionAlgorithm keyEncryptionAlgorithm = (KeyEncryptionAlgorithm) keyManagementAlgorithm;
            final RsaJsonWebKey rsaJsonWebKey = (RsaJsonWebKey) jweKey;
            final RSAPublicKey rsaPublicKey = rsaJsonWebKey.getPublicKey_2();

            // The context's content encryption key is wrapped with the RSA public key, giving the
            // bytes sent as the JWE encrypted key.
            encryptedContentEncryptionKey = keyEncryptionAlgorithm.encryptKey(context.contentEncryptionKey,
                    rsaPublicKey);
        }

        return new JWEEncryptedKey(encryptedContentEncryptionKey);
    }

}
