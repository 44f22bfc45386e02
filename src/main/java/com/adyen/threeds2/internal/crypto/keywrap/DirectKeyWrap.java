package com.adyen.threeds2.internal.crypto.keywrap;

import java.util.Arrays;

import com.adyen.threeds2.internal.crypto.symmetric.AuthenticatedCipher;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.crypto.keys.SymmetricKey;

/**
 * Implement the DIR key management mode for JOSE.
 */
final class DirectKeyWrap extends KeyAgreement {

    private static final String TRANSFORMATION_NAME = app.text.strings.StringTable.get(458);

    /**
     * The name of this algorithm.
     */
    @Override
    public String getName() {
        return app.text.strings.StringTable.get(457);
    }

    @Override
    public ContentKey unwrapContentKey(final JweHeader header, final SdkKey sdkKey) {
        SdkKey.requireType(sdkKey, SymmetricKey.class);
        // The cast is valid only for a SymmetricKey. Its secret becomes the content key directly,
        // and nothing is unwrapped from the header.
        return fromKeyBytes(header.getContentAlgorithm(), ((SymmetricKey) sdkKey).getSecret());
    }

    /**
     * Build the content key from the bytes provided.
     *
     * @param contentAlgorithm the content algorithm used by this message.
     * @param keyBytes         the key bytes, the key is assumed to be the first `keyLength / 8` bytes of the byte array.
     * @return The encryption key, derived from the provided bytes.
     */
    public ContentKey fromKeyBytes(final AuthenticatedCipher contentAlgorithm, final byte[] keyBytes) {
        // Takes the first getKeyLength / 8 bytes: 256 bits gives 32 bytes, and any extra bytes are
        // dropped. A shorter array is padded with zero bytes by copyOfRange.
        final byte[] keyCopy = Arrays.copyOfRange(keyBytes, 0, contentAlgorithm.getKeyLength() / 8);
        return new ContentKey(keyCopy, contentAlgorithm);
    }
}
