/*
 * Holds an elliptic-curve key pair as a JSON Web Key. The pair is either generated fresh for a
 * curve or rebuilt from a JSON object whose coordinate members are base64 big-endian magnitudes.
 * toPublicJson writes only the curve and public point, never the private scalar.
 * generateCryptoContext runs ECDH-ES between a fresh P-256 ephemeral key and this key's public
 * key, passes the secret through Concat KDF in deriveSharedKey, and uses the result directly as
 * the A128CBC-HS256 content key. JSON member names and the key type come from decryptString, which
 * needs decryptKey set by the static initializer first.
 */
package com.adyen.threeds2.internal.jose.jwk;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import cipher.runtime.CipherState;

import com.adyen.threeds2.internal.crypto.common.EcCurve;
import com.adyen.threeds2.internal.crypto.common.EcKeys;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.util.BigEndianBigInt;
import com.adyen.threeds2.internal.jose.util.ConcatKdf;
import com.adyen.threeds2.internal.jose.util.Curve;
import com.adyen.threeds2.internal.util.Base64;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EC public/private key pair JSON Web Key.
 */
public final class ECJsonWebKey extends JsonWebKeyPair {

    /**
     * The curve of the elliptic curve.
     */
    private Curve curve;

    /**
     * The EC public key.
     */
    private ECPublicKey publicKey;

    /**
     * The EC private key.
     */
    private ECPrivateKey privateKey;

    /**
     * Seed used to decode the obfuscated string constants.
     */
    private static long decryptKey;

    private static int rotationA;
    private static int rotationB;

    private static int stringCounterA = 0;
    private static int stringCounterB = 1;

    /**
     * Constructs a JSON Web Key of type EC and generates the public/private key pair based on the
     * chosen curve.
     *
     * @param id    the ID of the key.
     * @param curve the {@link Curve} of the key.
     */
    public ECJsonWebKey(final String id, final Curve curve) {
        // The second super argument is a string from decryptString rather than a literal. The key
        // pair is then generated for the EcCurve resolved from the curve's API name.
        super(id, decryptString("", TextUtils.indexOf("", "")).intern());
        this.curve = curve;

        final KeyPair keyPair = EcKeys.generateKeyPair(EcCurve.fromName(this.curve.getApiName()));
        publicKey = (ECPublicKey) keyPair.getPublic();
        privateKey = (ECPrivateKey) keyPair.getPrivate();
    }

    /**
     * Constructs a JSON Web Key of type EC from the {@link JSONObject}.
     *
     * @param json the {@link JSONObject} of the key.
     * @throws JSONException if the key can't be constructed.
     */
    ECJsonWebKey(final JSONObject json) throws JSONException {
        // super(json) must run first. This constructor then reads the coordinates, the optional
        // private scalar and the curve under member names produced by decryptString.
        super(json);

        final Base64 base64 = Base64.get();
        // Coordinates are base64-decoded and read as unsigned big-endian magnitudes, so a leading
        // 0xFF byte still gives a positive value. getString throws JSONException when a member is
        // missing.
        final BigInteger x = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(
                decryptString("", -1 - TextUtils.indexOf("", '0', 0)).intern())));
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final BigInteger y = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(
                decryptString("", -1 + (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())));

        final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        final BigInteger d;
        // The private scalar is optional. When its member is absent, d stays null and the instance
        // holds only a public key.
        if (json.has(decryptString("", complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1).intern())) {
            d = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(
                    decryptString("", android.os.Process.myTid() >> 22).intern())));
        } else {
            d = null;
        }

        // The curve is read before any key is built, because both EcKeys factories need the
        // EcCurve resolved from its API name.
        curve = Curve.of(json.getString(decryptString("", ViewConfiguration.getEdgeSlop() >> 16).intern()));
        publicKey = EcKeys.createPublicKey(EcCurve.fromName(curve.getApiName()), x, y);
        // A public-only key keeps privateKey null, yet isDestroyed stays false because curve and
        // publicKey are set.
        privateKey = (d != null) ? EcKeys.createPrivateKey(EcCurve.fromName(curve.getApiName()), d) : null;
    }

    public final ECPublicKey getECPublicKey() {
        int i = 2 % 2;
        int i2 = rotationA + 49;
        rotationB = i2 % 128;
        final ECPublicKey eCPublicKey = this.publicKey;
        if (i2 % 2 == 0) {
            int i3 = 53 / 0;
        }
        return eCPublicKey;
    }

    public final ECPrivateKey getECPrivateKey() {
        int i = 2 % 2;
        int i2 = rotationA + 41;
        rotationB = i2 % 128;
        final ECPrivateKey eCPrivateKey = this.privateKey;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = rotationB + 11;
        rotationA = i3 % 128;
        if (i3 % 2 != 0) {
            int length2 = ((Object[]) null).length;
        }
        return eCPrivateKey;
    }

    @Override
    public final JSONObject toPublicJson() {
        int i = 2 % 2;
        // Only the public point W is read, so the JSON built here carries no private material.
        final ECPoint ecPoint = publicKey.getW();

        final Base64 base64 = Base64.get();
        // Each coordinate becomes the base64 of its unsigned big-endian magnitude, the inverse of
        // the parsing in the JSON constructor.
        final String x = base64.encodeToString(BigEndianBigInt.getMagnitude(ecPoint.getAffineX()));
        final String y = base64.encodeToString(BigEndianBigInt.getMagnitude(ecPoint.getAffineY()));

        final JSONObject publicJson = new JSONObject();

        try {
            // Four members are written: a value from decryptString, the curve's API name, then x
            // and y. Every member name also comes from decryptString.
            publicJson.put(decryptString("", View.resolveSizeAndState(0, 0, 0)).intern(),
                    decryptString("", TextUtils.indexOf("", "", 0)).intern());
            publicJson.put(decryptString("", TextUtils.getOffsetBefore("", 0)).intern(), curve.getApiName());
            final float complexToFloat = TypedValue.complexToFloat(0);
            publicJson.put(decryptString("", complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1).intern(), x);
            publicJson.put(decryptString("", View.combineMeasuredStates(0, 0)).intern(), y);
        } catch (final JSONException e) {
            // A JSONException is rethrown unchecked as CRYPTO_FAILURE, so this override declares
            // no checked exception.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int i2 = 2 % 2;
        int i3 = rotationB + 87;
        rotationA = i3 % 128;
        int i4 = rotationA + 29;
        rotationB = i4 % 128;
        if (i4 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return publicJson;
    }

    @Override
    public final CryptoContext generateCryptoContext() throws JSONException {
        int i = 2 % 2;
        // The ephemeral key is always P-256, whatever curve this key uses, and it reuses this
        // key's ID.
        final ECJsonWebKey ephemeralJsonWebKey =
                new ECJsonWebKey(getId(), Curve.P256);

        final JSONObject epk = new JSONObject();
        final String keyId = ephemeralJsonWebKey.getId();
        // The ID member is added to epk only for a non-null, non-empty ID. The ephemeral public
        // JSON is added in every case.
        if (keyId != null) {
            int i2 = rotationA + 31;
            rotationB = i2 % 128;
            if (!keyId.isEmpty()) {
                int i3 = rotationA + 27;
                rotationB = i3 % 128;
                final double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                epk.put(decryptString("", convertQuartSecToDecDegrees > 0.0 ? 1
                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1).intern(), keyId);
            }
        }
        epk.put(decryptString("", ViewConfiguration.getScrollDefaultDelay() >> 16).intern(),
                ephemeralJsonWebKey.toPublicJson());

        final JWEHeader header =
                new JWEHeader(KeyManagementAlgorithms.ECDH_ES, ContentEncryptionAlgorithms.A128CBC_HS256, epk);

        // ECDH pairs the ephemeral private key with this key's public key, so this key's private
        // part is not used here. The algorithm name and apu are null, and this key's ID is passed
        // as apv.
        final byte[] sharedKey =
                ephemeralJsonWebKey.deriveSharedKey(null, null, getId(), getECPublicKey());

        final SharedJsonWebKey sharedJwk = new SharedJsonWebKey(getId(), sharedKey);
        // The derived bytes are the content key as is. For P-256 the 32-byte secret yields 256
        // bits, the key size A128CBC-HS256 takes.
        final ContentEncryptionKey cek =
                KeyManagementAlgorithms.DIRECT.createContentEncryptionKey(ContentEncryptionAlgorithms.A128CBC_HS256, sharedKey);

        final CryptoContext cryptoContext = new CryptoContext(header, cek, sharedJwk);

        // sharedJwk is destroyed only after the CryptoContext is built from it. Calling this
        // earlier would hand the context an already destroyed key.
        sharedJwk.destroy();
        return cryptoContext;
    }

    @Override
    public final void destroy() {
        int i = 2 % 2;

        int i2 = rotationA + 77;
        rotationB = i2 % 128;
        // super.destroy runs first. Then the curve and public key are dropped, which is what
        // isDestroyed checks.
        super.destroy();
        this.curve = null;
        this.publicKey = null;

        if (this.privateKey != null) {
            int i3 = rotationA + 77;
            rotationB = i3 % 128;
            // Destroyable.destroy throws DestroyFailedException unless the key class overrides it.
            // The reference is therefore cleared on both paths, and the failure is not passed on.
            try {
                this.privateKey.destroy();
                this.privateKey = null;
                if (i3 % 2 == 0) {
                    int i4 = 51 / 0;
                }
            } catch (final Throwable e) {
                this.privateKey = null;
                return;
            }
        }
    }

    @Override
    public final boolean isDestroyed() {
        int i = 2 % 2;
        // Returns true only when curve, public key and private key are all null. Superclass state
        // is not consulted, so a destroyed public-only key also reports true.
        final boolean curveDestroyed = this.curve == null;
        final boolean publicKeyDestroyed = this.publicKey == null;
        final boolean privateKeyDestroyed;
        if (this.privateKey == null) {
            int i2 = rotationA + 45;
            rotationB = i2 % 128;
            privateKeyDestroyed = true;
        } else {
            privateKeyDestroyed = false;
        }
        if (curveDestroyed) {
            int i3 = rotationB + 85;
            rotationA = i3 % 128;
            if (publicKeyDestroyed && privateKeyDestroyed) {
                return true;
            }
        }
        int i4 = rotationB + 123;
        rotationA = i4 % 128;
        return false;
    }

    /**
     * Both branches do the same work. They compute the raw ECDH secret from this private key and
     * the peer public key, then run Concat KDF with an output length in bits equal to the
     * secret's. For example, a 32-byte P-256 secret gives 32 << 3 = 256 bits.
     */
    public final byte[] deriveSharedKey(final String algorithmName, final String apu,
                                        final String apv,
                                        final ECPublicKey peerPublicKey) {
        int i = 2 % 2;
        final int i2 = rotationB + 63;
        rotationA = i2 % 128;
        final byte[] deriveKeyForSharedSecret;
        if (i2 % 2 == 0) {
            final byte[] sharedSecret = EcKeys.computeSharedSecret(peerPublicKey, this.privateKey);
            deriveKeyForSharedSecret = ConcatKdf.deriveKeyForSharedSecret(sharedSecret, sharedSecret.length << 3, algorithmName, apu, apv);
        } else {
            final byte[] sharedSecret = EcKeys.computeSharedSecret(peerPublicKey, this.privateKey);
            deriveKeyForSharedSecret = ConcatKdf.deriveKeyForSharedSecret(sharedSecret, sharedSecret.length << 3, algorithmName, apu, apv);
        }
        int i3 = rotationA + 65;
        rotationB = i3 % 128;
        return deriveKeyForSharedSecret;
    }

    @Override
    public final PrivateKey getPrivateKey() {
        int i = 2 % 2;
        final int i2 = rotationA + 89;
        rotationB = i2 % 128;
        // Returns the same instance as getECPrivateKey, widened to the PrivateKey type the
        // superclass declares. It is null for a public-only or destroyed key.
        final ECPrivateKey eCPrivateKey = getECPrivateKey();
        if (i2 % 2 != 0) {
            int i3 = 61 / 0;
        }
        int i4 = rotationB + 43;
        rotationA = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return eCPrivateKey;
    }

    @Override
    public final PublicKey getPublicKey() {
        int i = 2 % 2;
        int i2 = rotationA + 115;
        rotationB = i2 % 128;
        // Returns the same instance as getECPublicKey, widened to PublicKey. It is null after
        // destroy.
        final ECPublicKey eCPublicKey = getECPublicKey();
        int i3 = rotationB + 49;
        rotationA = i3 % 128;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return eCPublicKey;
    }

    static void init() {
        // Sets the seed that decryptString mixes into every decode. The static initializer calls
        // this before any constructor or method can use decryptString.
        decryptKey = 2892139769450564761L;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decryptString(final String encrypted, final int seed) {
        Object source = encrypted;
        int i = 2 % 2;
        int i2 = stringCounterB + 125;
        stringCounterA = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (source != null) {
            int i3 = stringCounterA + 99;
            stringCounterB = i3 % 128;
            source = ((String) source).toCharArray();
        }
        final char[] chars = (char[]) source;
        final CipherState state = new CipherState();
        // prepare combines the input chars, the XOR-adjusted seed and the seed argument into a
        // working array. The first four chars of that array are not part of the result.
        final char[] decoded = CipherState.prepare(decryptKey ^ 0x8a12e0e11025499fL, chars, seed);
        state.position = 4;
        // Each char from index 4 on is XORed with one of the first four chars, chosen by position
        // % 4, then passed to decodeChar with its result offset. For example, position 9 uses char
        // 1 with offset 5. advance must move position forward for the loop to end.
        while (state.position < decoded.length) {
            state.offset = state.position - 4;
            decoded[state.position] = SixGhzBandWifiFeatureSupport.decodeChar(decoded[state.position]
                    ^ decoded[state.position % 4], state.offset, decryptKey);
            SdkTransId.Companion.advance(state, state);
        }
        // The four leading chars are dropped, so a working array of length n yields a string of n
        // - 4 chars.
        return new String(decoded, 4, decoded.length - 4);
    }

    static {
        rotationA = 0;
        rotationB = 1;
        // init runs during class initialization, so decryptKey is set before any decryptString
        // call, including the calls inside constructors.
        init();
        AndroidCharacter.getMirror('0');
        int i = rotationA + 85;
        rotationB = i % 128;
    }
}
