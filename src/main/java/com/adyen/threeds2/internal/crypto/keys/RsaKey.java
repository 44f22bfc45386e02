/*
 * Holds an RSA public key and an optional private key read from JSON, and builds JWE codecs that
 * use RSA-OAEP key agreement. createJweCodec puts the key id into the header when one is present
 * and passes this key as the receiver. JweCodec then wraps its content key under getRsaPublicKey,
 * and that wrapped key fills the token's second part. The private key stays null when the JSON
 * lacks the private exponent.
 */
package com.adyen.threeds2.internal.crypto.keys;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.crypto.jwe.JweCodec;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.keywrap.KeyAgreementParser;
import com.adyen.threeds2.internal.crypto.symmetric.AlgorithmRegistry;
import com.adyen.threeds2.internal.crypto.common.BigIntegers;
import com.adyen.threeds2.internal.crypto.common.RsaKeys;
import com.adyen.threeds2.internal.util.Base64Codec;

/**
 * Represents a key that carries an RSA public key and, optionally, its
 * private key.
 */
public final class RsaKey extends AbstractSdkKey {

    static final String label
            = StringTable.lookup(554);


    private final RSAPublicKey publicKey;

    private final RSAPrivateKey privateKey;


    /**
     * The modulus and public exponent are required; getString throws JSONException when either is
     * missing.
     */
    RsaKey(JSONObject serialized) throws JSONException {
        super(serialized);
        Base64Codec codec = Base64Codec.getInstance();
        BigInteger modulusN = BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(545)))
        );
        BigInteger exponentE = BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(546)))
        );
        BigInteger exponentD = serialized.has(StringTable.lookup(547)) ? BigIntegers.fromBytes(
                codec.decodeToBytes(serialized.getString(StringTable.lookup(548)))
        ) : null;
        this.publicKey = RsaKeys.createPublicKey(modulusN, exponentE);
        // The private key is built from the modulus and private exponent alone; without that
        // exponent it stays null and getPrivateKey returns null.
        this.privateKey = exponentD != null ? RsaKeys.createPrivateKey(modulusN, exponentD) : null;
    }


    public RSAPublicKey getRsaPublicKey() {
        return publicKey;
    }

    public RSAPrivateKey getRsaPrivateKey() {
        return privateKey;
    }


    /**
     * Creates a {@code JweCodec} instance for JWE encryption and decryption
     * with this key.
     */
    @Override
    public JweCodec createJweCodec() throws JSONException {
        JSONObject additionalHeaderParams = new JSONObject();

        String keyId = getKeyId();
        if (keyId != null && !keyId.isEmpty()) {
            // A null or empty id adds no entry, so the header then carries only the two algorithm
            // names.
            additionalHeaderParams.put(StringTable.lookup(553), keyId);
        }

        JweHeader payload = new JweHeader(
                KeyAgreementParser.RSA_OAEP,
                AlgorithmRegistry.DEFAULT,
                additionalHeaderParams
        );

        // Passing this as the receiver satisfies JweCodec's requireType check for RsaKey, which
        // then reads the public key for wrapping.
        return new JweCodec(payload, this);
    }


    /**
     * Gives AbstractSdkKey.destroyPrivateKey access to the RSA private key, which may be null.
     */
    @Override
    public PrivateKey getPrivateKey() {
        return getRsaPrivateKey();
    }

}
