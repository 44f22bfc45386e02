/*
 * Supplies the RSA key-wrap mode for content keys: a fresh symmetric key is generated for the
 * content algorithm named in the JWE header, and wrapKey encrypts that key under the recipient's
 * RSA public key with OAEP. Both paths turn checked crypto exceptions into the SDK's
 * CRYPTO_FAILURE runtime exception, so callers handle a single unchecked failure type.
 */
package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.exception.SDKRuntimeException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import com.adyen.threeds2.internal.crypto.symmetric.AuthenticatedCipher;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keys.RsaKey;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.error.SdkRuntimeError;

/**
 * Uses RSA encryption with OAEP padding (MGF1 with SHA-256) to wrap a freshly generated content key.
 */
final class RsaKeyWrap extends RsaKeyAgreement {

    private static final String TRANSFORMATION_NAME = app.text.strings.StringTable.get(461);

    private static final String PADDING_NAME = app.text.strings.StringTable.get(462);

    /**
     * Built once and shared by every wrapKey call; it fixes OAEP to MGF1 with SHA-256 and the
     * default label source, so the unwrapping side must use the same parameters.
     */
    private static final OAEPParameterSpec OAEP_PARAMS
            = new OAEPParameterSpec(app.text.strings.StringTable.get(463), app.text.strings.StringTable.get(464),
            MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    @Override
    public String getName() {
        return app.text.strings.StringTable.get(459);
    }

    @Override
    public ContentKey unwrapContentKey(final JweHeader header, final SdkKey sdkKey) {
        // Rejects any key that is not an RsaKey; beyond this check the key's contents are not read
        // here.
        SdkKey.requireType(sdkKey, RsaKey.class);
        final AuthenticatedCipher contentCipher = header.getContentAlgorithm();

        return generateContentKey(contentCipher);
    }

    /**
     * Generates a new content key using the specified content algorithm.
     *
     * @param algorithm The content encryption algorithm.
     * @return The generated content key.
     */
    public ContentKey generateContentKey(final AuthenticatedCipher algorithm) {
        try {
            final KeyGenerator generator = KeyGenerator.getInstance(algorithm.getKeyAlgorithm());
            // The key size comes from the content algorithm, in bits; for the registered algorithm
            // that is 256, which gives a 32-byte key.
            generator.init(algorithm.getKeyLength());

            final SecretKey generated = generator.generateKey();
            return new ContentKey(generated, algorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    @Override
    public byte[] wrapKey(final ContentKey key, final RSAPublicKey rsaKey) throws SDKRuntimeException {
        try {
            // A new Cipher is obtained on each call, so no cipher state is shared between wraps.
            final Cipher cipher = Cipher.getInstance(app.text.strings.StringTable.get(460));
            cipher.init(Cipher.WRAP_MODE, rsaKey, OAEP_PARAMS);

            // Cipher.wrap accepts the ContentKey as a Key and returns its RSA-encrypted bytes.
            return cipher.wrap(key);
        } catch (final NoSuchAlgorithmException |
                NoSuchPaddingException |
                InvalidAlgorithmParameterException |
                InvalidKeyException |
                IllegalBlockSizeException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }
}
