package com.adyen.threeds2.internal.crypto.keywrap;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

import com.adyen.threeds2.internal.crypto.symmetric.AuthenticatedCipher;
import com.adyen.threeds2.internal.crypto.symmetric.ContentKey;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keys.EcKeyPair;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.crypto.common.EcCurve;
import com.adyen.threeds2.internal.crypto.common.EcKeys;
import com.adyen.threeds2.internal.crypto.common.Kdf;

/**
 * Elliptic Curve Diffie Hellman key agreement.
 */
final class EcdhKeyAgreement extends KeyAgreement {

    private static final String ALGORITHM_NAME = app.text.strings.StringTable.get(469);

    @Override
    public String getName() {
        return app.text.strings.StringTable.get(466);
    }

    @Override
    public ContentKey unwrapContentKey(final JweHeader header, final SdkKey sdkKey) throws JSONException {
        SdkKey.requireType(sdkKey, EcKeyPair.class);
        final AuthenticatedCipher contentAlgo = header.getContentAlgorithm();
        final EcKeyPair recipientKey = (EcKeyPair) sdkKey;

        // A new ephemeral P-256 key pair is made on every call. Its private half is combined with
        // the recipient's static public key.
        final EcKeyPair ephemeralKey = new EcKeyPair(null, EcCurve.P256);
        final ECPublicKey recipientPublic = recipientKey.getEcPublicKey();
        final ECPrivateKey senderPrivate = ephemeralKey.getEcPrivateKey();

        final JSONObject headerJson = header.toJson();
        // optString with a null default means a missing header field passes null to the KDF
        // instead of throwing.
        final String partyUInfo = headerJson.optString(app.text.strings.StringTable.get(467), null);
        final String partyVInfo = headerJson.optString(app.text.strings.StringTable.get(468), null);

        return deriveKey(contentAlgo, partyUInfo, partyVInfo, recipientPublic, senderPrivate);
    }

    /**
     * Derives the content key from the shared secret of the given keys.
     *
     * @param algorithm    the content encryption algorithm.
     * @param producerInfo the producer information.
     * @param consumerInfo the consumer information.
     * @param staticPublic the static, long term public key.
     * @param emphPrivate  the ephemeral private key.
     * @return The shared secret key.
     */
    public ContentKey deriveKey(
            final AuthenticatedCipher algorithm,
            final String producerInfo,
            final String consumerInfo,
            final ECPublicKey staticPublic,
            final ECPrivateKey emphPrivate) {

        // Z is the ECDH shared secret of the static public key and the ephemeral private key.
        final byte[] z = EcKeys.computeSharedSecret(staticPublic, emphPrivate);
        // The derivation is asked for getKeyLength bits (256 for the default cipher) and is bound
        // to the algorithm name and both party infos. Both sides must use the same values, or the
        // keys differ.
        final byte[] derivedKey = Kdf.deriveKey(z, algorithm.getKeyLength(), algorithm.getName(), producerInfo, consumerInfo);

        return new ContentKey(derivedKey, algorithm);
    }
}
