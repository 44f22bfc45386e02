package com.adyen.threeds2.internal.jose.jwk;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.decoding.DecoderState;

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.util.BigEndianBigInt;
import com.adyen.threeds2.internal.jose.util.RsaUtil;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;
import com.adyen.threeds2.internal.util.Base64;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class RsaJsonWebKey extends JsonWebKeyPair {

    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;

    private static int decodeKey;
    private static int stateCounter;
    private static int stateFlag;

    public RsaJsonWebKey(final String keyId) {
        super(keyId, decryptKey("\u0007\u0006\ufff5", true, 146 - ExpandableListView.getPackedPositionChild(0L),
                2 + Long.signum(ViewConfiguration.getZoomControlsTimeout()),
                2 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
        final KeyPair keyPair = RsaUtil.initKeyPair();
        publicKey = (RSAPublicKey) keyPair.getPublic();
        privateKey = (RSAPrivateKey) keyPair.getPrivate();
    }

    RsaJsonWebKey(final JSONObject keyData) throws JSONException {
        super(keyData);

        final Base64 base64 = Base64.get();

        final BigInteger modulus = BigEndianBigInt.fromMagnitude(
                base64.decode(keyData.getString(decryptKey("\0", true, 181 - TextUtils.indexOf("", "", 0),
                        -Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                        1 + (ViewConfiguration.getEdgeSlop() >> 16)))));

        final BigInteger publicExponent = BigEndianBigInt.fromMagnitude(
                base64.decode(keyData.getString(decryptKey("\0", false,
                        171 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                        -ExpandableListView.getPackedPositionChild(0L),
                        1 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))));

        final int offset = 16777387 + Color.rgb(0, 0, 0);
        final int length = 1 - TextUtils.indexOf("", "");
        final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        final BigInteger privateExponent =
                keyData.has(decryptKey("\0", true, offset, length,
                        1 + (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1))) ?
                        BigEndianBigInt.fromMagnitude(
                                base64.decode(keyData.getString(decryptKey("\0", true,
                                        171 - View.resolveSizeAndState(0, 0, 0),
                                        1 - (ViewConfiguration.getTouchSlop() >> 8),
                                        -47 + AndroidCharacter.getMirror('0'))))) :
                        null;

        publicKey = RsaUtil.createPublicKey(modulus, publicExponent);
        privateKey = privateExponent != null ?
                RsaUtil.createPrivateKey(modulus, privateExponent) :
                null;
    }

    public RSAPublicKey getPublicKey_2() {
        int i = 2 % 2;
        int i2 = stateCounter + 97;
        stateFlag = i2 % 128;
        if (i2 % 2 == 0) {
        }
        RSAPublicKey key = this.publicKey;
        int i4 = stateCounter + 51;
        stateFlag = i4 % 128;
        if (i4 % 2 == 0) {
        }
        return key;
    }

    public RSAPrivateKey getPrivateKey_2() {
        int i = 2 % 2;
        int i2 = stateCounter + 11;
        stateFlag = i2 % 128;
        if (i2 % 2 == 0) {
        }
        RSAPrivateKey key = this.privateKey;
        int i3 = stateCounter + 99;
        stateFlag = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
        }
        return key;
    }

    @Override
    public JSONObject toPublicJson() {
        int i = 2 % 2;
        final Base64 base64 = Base64.get();
        final String encodedModulus =
                base64.encodeToString(BigEndianBigInt.getMagnitude(publicKey.getModulus()));
        final String encodedPublicExponent =
                base64.encodeToString(BigEndianBigInt.getMagnitude(publicKey.getPublicExponent()));

        final JSONObject publicJwkJson = new JSONObject();

        try {
            publicJwkJson.put(
                    decryptKey("\u0002\ufff9\u0007", true, 184 + Long.signum(SystemClock.uptimeMillis()),
                            3 - (ViewConfiguration.getLongPressTimeout() >> 16), 2 + Gravity.getAbsoluteGravity(0, 0)),
                    decryptKey("\u0007\u0006\ufff5", true, 147 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            3 - TextUtils.indexOf("", "", 0), 2 - View.resolveSizeAndState(0, 0, 0))
            );
            publicJwkJson.put(decryptKey("\0", true, 181 + (ViewConfiguration.getTapTimeout() >> 16),
                    1 - View.resolveSizeAndState(0, 0, 0), 1 + (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                    encodedModulus);
            final int offset = 172 + ExpandableListView.getPackedPositionGroup(0L);
            final int length = -TextUtils.lastIndexOf("", '0', 0, 0);
            final float pointLength = PointF.length(0.0F, 0.0F);
            publicJwkJson.put(decryptKey("\0", false, offset, length,
                    1 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)), encodedPublicExponent);

        } catch (final JSONException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int i2 = stateFlag + 97;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        int i4 = stateFlag + 47;
        stateCounter = i4 % 128;
        if (i4 % 2 != 0) {
        }
        return publicJwkJson;
    }

    @Override
    public CryptoContext generateCryptoContext() throws JSONException {
        int i = 2 % 2;
        final JSONObject extraHeaderParameters = new JSONObject();
        final String keyId = getId();
        if (keyId != null) {
            int i2 = stateCounter + 103;
            stateFlag = i2 % 128;
            final boolean hasKeyId;
            if (i2 % 2 == 0) {
                final boolean empty = keyId.isEmpty();
                int length = ((Object[]) null).length;
                hasKeyId = !empty;
            } else {
                hasKeyId = !keyId.isEmpty();
            }
            if (hasKeyId) {
                int i4 = stateFlag + 123;
                stateCounter = i4 % 128;
                final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                if (i4 % 2 == 0) {
                    extraHeaderParameters.put(decryptKey("\ufffc\u0003\u0001", false,
                            175 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            3 + (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            1 - (android.os.Process.myTid() >> 22)), keyId);
                } else {
                    extraHeaderParameters.put(decryptKey("\ufffc\u0003\u0001", false,
                            29761 << (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1),
                            4 * (ViewConfiguration.getMaximumFlingVelocity() / 22),
                            0 - (android.os.Process.myTid() - 125)), keyId);
                }
            }
        }
        final JWEHeader headerParameters = new JWEHeader(
                KeyManagementAlgorithms.RSA_OAEP_256,
                ContentEncryptionAlgorithms.A128CBC_HS256,
                extraHeaderParameters);

        JSONExtensionsKt.destroy(extraHeaderParameters);

        final ContentEncryptionKey contentEncryptionKey = headerParameters.getKeyManagementAlgorithm()
                .createContentEncryptionKey(headerParameters, this);

        return new CryptoContext(headerParameters, contentEncryptionKey, this);
    }

    @Override
    public void destroy() {
        int i = 2 % 2;
        int i2 = stateCounter + 27;
        stateFlag = i2 % 128;
        if (i2 % 2 == 0) {
        }
        super.destroy();
        publicKey = null;
        try {
            if (privateKey != null) {
                privateKey.destroy();
                privateKey = null;
            }
        } catch (Throwable th) {
            privateKey = null;
            return;
        }
        int i5 = stateCounter + 65;
        stateFlag = i5 % 128;
        if (i5 % 2 == 0) {
        }
    }

    @Override
    public boolean isDestroyed() {
        int i = 2 % 2;
        final boolean publicKeyDestroyed;
        if (publicKey == null) {
            int i2 = stateFlag + 109;
            stateCounter = i2 % 128;
            publicKeyDestroyed = i2 % 2 == 0;
        } else {
            publicKeyDestroyed = false;
            int i3 = stateFlag + 3;
            stateCounter = i3 % 128;
        }
        final boolean privateKeyDestroyed;
        if (privateKey == null) {
            int i6 = stateFlag + 109;
            stateCounter = i6 % 128;
            privateKeyDestroyed = true;
        } else {
            privateKeyDestroyed = false;
        }
        if (publicKeyDestroyed && privateKeyDestroyed) {
            int i8 = stateCounter + 85;
            stateFlag = i8 % 128;
            if (i8 % 2 == 0) {
            }
            return true;
        }
        return false;
    }

    @Override
    public PrivateKey getPrivateKey() {
        int i = 2 % 2;
        int i2 = stateCounter + 107;
        stateFlag = i2 % 128;
        if (i2 % 2 == 0) {
        }
        final PrivateKey key = getPrivateKey_2();
        int i4 = stateCounter + 45;
        stateFlag = i4 % 128;
        if (i4 % 2 == 0) {
        }
        return key;
    }

    @Override
    public PublicKey getPublicKey() {
        int i = 2 % 2;
        int i2 = stateFlag + 47;
        stateCounter = i2 % 128;
        final PublicKey key = getPublicKey_2();
        if (i2 % 2 != 0) {
            int i3 = 35 / 0;
        }
        return key;
    }

    static void initDecodeKey() {
        decodeKey = 794116120;
    }

    private static String decryptKey(String encoded, boolean reverse, int offset, int length, int rotation) {
        Object[] result = new Object[1];
        RsaJsonWebKey.decryptString(encoded, reverse, offset, length, rotation, result);
        return ((String) result[0]).intern();
    }

    private static void decryptString(String encoded, boolean reverse, int offset, int length, int rotation,
                                      Object[] result) {
        int i = 2 % 2;
        char[] chars = null;
        if (encoded != null) {
            int i2 = stateE + 109;
            stateD = i2 % 128;
            chars = encoded.toCharArray();
        }
        DecoderState state = new DecoderState();
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            int i3 = stateE + 23;
            stateD = i3 % 128;
            state.currentChar = chars[state.index];
            decoded[state.index] = (char) (offset + state.currentChar);
            decoded[state.index] = TextChallengeInput.applyKey(decoded[state.index], decodeKey);
            MaliciousApps.advanceIndex(state, state);
        }
        if (rotation > 0) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = decoded[length - state.index - 1];
                MaliciousApps.advanceIndex(state, state);
            }
            decoded = reversed;
        }
        result[0] = new String(decoded);
    }

    private static int stateD = 0;
    private static int stateE = 1;

    static {
        stateCounter = 0;
        stateFlag = 1;
        initDecodeKey();
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getMaximumFlingVelocity();
        SystemClock.uptimeMillis();
        int n = stateFlag + 3;
        stateCounter = n % 128;
    }
}
