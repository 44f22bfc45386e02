/*
 * Holds an elliptic-curve key pair, either generated on a curve or read from JSON, and builds JWE
 * codecs for it with ECDH-ES. createJweCodec makes a fresh ephemeral pair on the same curve and
 * puts that pair's public JSON in the header. It then derives a shared key from the ephemeral
 * private key and this key's public key, and hands the result to JweCodec as a SymmetricKey.
 * Because the agreement is not RSA, the codec's second token part stays empty. A pair read from
 * JSON without the private value has a null private key.
 */
package com.adyen.threeds2.internal.crypto.keys;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.crypto.jwe.JweCodec;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keywrap.KeyAgreementParser;
import com.adyen.threeds2.internal.crypto.symmetric.AlgorithmRegistry;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.crypto.common.BigIntegers;
import com.adyen.threeds2.internal.crypto.common.EcCurve;
import com.adyen.threeds2.internal.crypto.common.EcKeys;
import com.adyen.threeds2.internal.crypto.common.Kdf;
import com.adyen.threeds2.internal.util.Base64Codec;

/**
 * Represents an elliptic curve key pair, either read from JSON or generated
 * for a given curve.
 */
public final class EcKeyPair extends AbstractSdkKey {

    static final String label
            = StringTable.lookup(568);


    private final EcCurve curve;

    private final ECPublicKey publicKey;

    private final ECPrivateKey privateKey;


    /**
     * Each call generates a new random pair on the given curve; the key type comes from the string
     * table.
     */
    public EcKeyPair(String id, EcCurve curve) {
        super(id, StringTable.lookup(555));
        this.curve = curve;
        KeyPair pair = EcKeys.generateKeyPair(this.curve);
        this.publicKey = (ECPublicKey) pair.getPublic();
        this.privateKey = (ECPrivateKey) pair.getPrivate();
    }

    /**
     * The X and Y coordinates and the curve name are required, and getString throws JSONException
     * when any is missing; the private value is optional.
     */
    EcKeyPair(JSONObject serialized) throws JSONException {
        super(serialized);
        Base64Codec codec = Base64Codec.getInstance();
        BigInteger publicX = BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(556)))
        );
        BigInteger publicY = BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(557)))
        );
        BigInteger privateD = serialized.has(StringTable.lookup(558)) ? BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(559)))
        ) : null;

        // The curve is resolved before either key is built, since both key factories need it.
        this.curve = EcCurve.fromName(serialized.getString(StringTable.lookup(560)));
        this.publicKey = EcKeys.createPublicKey(curve, publicX, publicY);
        // With no private value, privateKey stays null, so getPrivateKey returns null and
        // destroyPrivateKey does nothing.
        this.privateKey = privateD != null ? EcKeys.createPrivateKey(curve, privateD) : null;
    }


    public ECPublicKey getEcPublicKey() {
        return publicKey;
    }

    public ECPrivateKey getEcPrivateKey() {
        return privateKey;
    }


    /**
     * Writes only public material (type, curve, X, Y), never the private scalar; this is the form
     * placed in the JWE header by createJweCodec.
     */
    public JSONObject toJson() {
        ECPoint w = publicKey.getW();
        Base64Codec codec = Base64Codec.getInstance();
        String x = codec.encodeToString(BigIntegers.toBytes(w.getAffineX()));
        String y = codec.encodeToString(BigIntegers.toBytes(w.getAffineY()));

        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.lookup(561), StringTable.lookup(562));
            json.put(StringTable.lookup(563), curve.getName());
            json.put(StringTable.lookup(564), x);
            json.put(StringTable.lookup(565), y);
        } catch (JSONException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        return json;
    }


    /**
     * Creates a {@code JweCodec} instance for JWE encryption and decryption
     * using a freshly generated key pair on this key's curve.
     */
    @Override
    public JweCodec createJweCodec() throws JSONException {
        // A fresh ephemeral pair is made on this key's curve for every codec. It
        // takes this key's id.
        EcKeyPair epk = new EcKeyPair(getKeyId(), curve);

        JSONObject additionalHeaderParams = new JSONObject();

        // The ephemeral pair carries this key's id; a null or empty id adds no entry to the
        // header.
        String keyId = epk.getKeyId();
        if (keyId != null && !keyId.isEmpty()) {
            additionalHeaderParams.put(StringTable.lookup(566), keyId);
        }

        // The ephemeral public key goes into the header so the receiver can compute the same ECDH
        // secret with its own private key.
        additionalHeaderParams.put(StringTable.lookup(567), epk.toJson());

        JweHeader payload = new JweHeader(
                KeyAgreementParser.ECDH_ES,
                AlgorithmRegistry.DEFAULT,
                additionalHeaderParams
        );

        // ECDH pairs the ephemeral private key with this key's public key; algorithmName and
        // partyUInfo are null, and partyVInfo is this key's id.
        byte[] keyBytes = epk.deriveSharedKey(null, null, getKeyId(), getEcPublicKey());
        // Wrapping the derived bytes as a SymmetricKey lets JweCodec pass them as the receiver key
        // to the ECDH-ES agreement.
        SymmetricKey epk2 = new SymmetricKey(getKeyId(), keyBytes);

        return new JweCodec(payload, epk2);
    }


    /**
     * Derives a key from this EC private key and the given parameters.
     */
    public byte[] deriveSharedKey(
            String algorithmName,
            String partyUInfo,
            String partyVInfo,
            ECPublicKey publicKey
    ) {
        // Uses this instance's private key, so the call needs a pair that has one; the
        // createJweCodec path supplies a freshly generated pair.
        byte[] sharedSecretBytes = EcKeys.computeSharedSecret(publicKey, privateKey);
        // The requested output length in bits equals the secret's length, so a 32-byte secret asks
        // the KDF for 256 bits.
        return Kdf.deriveKey(sharedSecretBytes, sharedSecretBytes.length * Byte.SIZE, algorithmName, partyUInfo, partyVInfo);
    }


    /**
     * Gives AbstractSdkKey.destroyPrivateKey access to the EC private key, which may be null.
     */
    @Override
    public PrivateKey getPrivateKey() {
        return getEcPrivateKey();
    }

}
