package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * The encrypted key of a JWE object: contains the encrypted content encryption key.
 */
@SuppressWarnings("PMD.AtLeastOneConstructor")
public final class JWEEncryptedKey extends JsonWebComponent {

    /**
     * Creates a new instance of {@link JWEEncryptedKey} for a valid {@code encryptedKey}.
     *
     * @param encryptedKey the raw {@code encryptedKey}
     */
    JWEEncryptedKey(final byte[] encryptedKey) {
        // A missing key is represented as an empty value.
        super(encryptedKey != null ? encryptedKey : new byte[0]);
    }

    /**
     * Creates a new instance of {@link JWEEncryptedKey} for a Base64 URL encoded {@code encryptedKey}.
     *
     * @param encodedEncryptedKey a Base64 URL encoded {@code encryptedKey}
     */
    JWEEncryptedKey(final String encodedEncryptedKey) throws ThreeDS2ChallengeException {
        // A missing key is represented as an empty value.
        super(encodedEncryptedKey != null ? encodedEncryptedKey : "", ResultCode.JWE_KEY_NOT_BASE64URL_ENCODED);
    }
}
