/*
 * Builds RSA-typed keys and key pairs through the java.security factories, and takes the algorithm
 * name for KeyFactory and KeyPairGenerator from decryptString. createPublicKey and
 * createPrivateKey wrap a modulus and an exponent in the matching key spec, and initKeyPair
 * generates a 2048-bit pair with public exponent F4 (65537). Any GeneralSecurityException from the
 * factories is rethrown as the runtime exception built by SdkRuntimeError.CRYPTO_FAILURE, so
 * callers see no checked exceptions. The static initializer runs initKeys before any public method
 * can run, and decryptString depends on that.
 */
package com.adyen.threeds2.internal.jose.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.decoding.DecodeState;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public final class RsaUtil {
    /**
     * Static state for decryptString; initKeys sets the int keys and encodedBytes, and the
     * counters only record call steps.
     */
    private static int indexKey;
    private static int seedKey;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int flowState;
    private static int flowStep;
    private static int lengthKey;
    private static int decryptState = 0;
    private static int decryptStep = 1;

    public static RSAPublicKey createPublicKey(BigInteger modulus, BigInteger publicExponent) {
        RSAPublicKey key;
        try {
            // Each argument is a constant adjusted by a platform call; decryptString derives the
            // length, start position and per-char adjustment from these exact values.
            int offset = -603495084 + TextUtils.indexOf("", "", 0);
            int seed = 914757906 - Color.red(0);
            int encodedLength = -86 + TextUtils.lastIndexOf("", '0');
            short shift = (short) (35 - ImageFormat.getBitsPerPixel(0));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The nested ternary yields the sign of the zoom timeout (-1, 0 or 1), which is added
            // to -1 to form the mask.
            byte mask = (byte) ((-1) + (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)));
            Object[] objArr = new Object[1];
            decryptString(offset, seed, encodedLength, shift, mask, objArr);
            // Interning gives the canonical String instance, and the generated key is cast to
            // RSAPublicKey; a ClassCastException would not be caught by the handler below.
            key = (RSAPublicKey) KeyFactory.getInstance(((String) objArr[0]).intern()).generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into an unchecked SDK error that carries the cause.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        // Reached only on success, since every exception leaves the method at the catch.
        int step = flowStep + 13;
        flowState = step % 128;
        if (step % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return key;
    }

    public static RSAPrivateKey createPrivateKey(BigInteger modulus, BigInteger privateExponent) {
        RSAPrivateKey key;
        try {
            Object[] objArr = new Object[1];
            decryptString(-603495084 + View.resolveSize(0, 0), 914757905 - ExpandableListView.getPackedPositionChild(0L),
                    -87 + (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    (short) (37 + android.os.Process.getGidForName("")), (byte) (-16777216 - Color.rgb(0, 0, 0)),
                    objArr);
            // Same flow as createPublicKey, but with a private key spec and a cast to
            // RSAPrivateKey.
            key = (RSAPrivateKey) KeyFactory.getInstance(((String) objArr[0]).intern()).generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int step = flowStep + 123;
        flowState = step % 128;
        return key;
    }

    public static KeyPair initKeyPair() {
        KeyPair pair;
        try {
            int offset = -603495084 + (ViewConfiguration.getScrollDefaultDelay() >> 16);
            // The byte cast keeps only the low 8 bits of the meta-state mask before the
            // subtraction.
            int seed = 914757905 - (byte) KeyEvent.getModifierMetaStateMask();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int encodedLength = -88 + (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1));
            Object[] objArr = new Object[1];
            decryptString(offset, seed, encodedLength, (short) (36 + TextUtils.indexOf("", "", 0)),
                    (byte) (ViewConfiguration.getJumpTapTimeout() >> 16), objArr);
            KeyPairGenerator instance = KeyPairGenerator.getInstance(((String) objArr[0]).intern());
            // Fixes a 2048-bit modulus and public exponent F4, 65537, before the pair is
            // generated.
            instance.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
            pair = instance.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int step = flowStep + 9;
        flowState = step % 128;
        return pair;
    }

    private RsaUtil() {
        // Throwing here also blocks instances created through reflection.
        throw new NoConstructorException();
    }

    // Seeds the keys used by decryptString.
    static void initKeys() {
        indexKey = -2085746583;
        seedKey = 1764717957;
        // Empty but not null, so decryptString takes its byte-table branches instead of the short
        // ones.
        encodedBytes = new byte[0];
        lengthKey = -1604939117;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decryptString(int offset, int seed, int encodedLength, short shift, byte mask, Object[] out) {
        DecodeState state = new DecodeState();
        StringBuilder builder = new StringBuilder();
        // computeIndex combines encodedLength with lengthKey; -1 means the length has to be read
        // from the table at offset.
        int length = InvalidInputException.computeIndex(encodedLength, lengthKey);
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            int step = decryptStep + 107;
            decryptState = step % 128;
            byte[] decoded = encodedBytes;
            if (step % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
            if (decoded != null) {
                byte[] copy = new byte[decoded.length];
                for (int index = 0; index < decoded.length; index++) {
                    // Decodes every entry into a fresh array and leaves encodedBytes untouched;
                    // later steps only check this result for null.
                    copy[index] = HtmlChallengeInput.decodeByte(decoded[index]);
                }
                decoded = copy;
            }
            if (decoded != null) {
                // Reads the raw table entry, XORs it with the 64-bit constant, adds lengthKey
                // XORed with the same constant, and truncates to a byte, so a usable table length
                // is 1..127.
                length = (byte) ((byte) (int) (encodedBytes[InvalidInputException.computeIndex(offset, indexKey)]
                        ^ 0xeb101c02a05692c5L) + (int) (lengthKey ^ 0xeb101c02a05692c5L));
                int tableStep = decryptState + 85;
                decryptStep = tableStep % 128;
            } else {
                // The short-table variant truncates to short instead, which allows lengths up to
                // 32767.
                length = (short) ((short) (int) (encodedShorts[offset + (int) (indexKey ^ 0xeb101c02a05692c5L)]
                        ^ 0xeb101c02a05692c5L) + (int) (lengthKey ^ 0xeb101c02a05692c5L));
            }
        }
        // A length of zero or less leaves the builder empty, so out[0] receives the empty string.
        if (length > 0) {
            // Reading runs backwards: position starts at the end of the run and drops by one per
            // char, with one extra slot when the length came from the table.
            state.position = offset + length - 2 + (int) (indexKey ^ 0xeb101c02a05692c5L) + (lengthFromTable ? 1 : 0);
            ((StringBuilder) SDKNotInitializedException.startDecoding(state, seed, seedKey, builder)).append(state.current);
            // Each later char is the previous char plus an adjusted table value, so the chars form
            // a running sum; for example, previous 65 plus an adjusted value of 1 gives 66.
            state.previous = state.current;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                byte[] copy = new byte[bytes.length];
                for (int index = 0; index < bytes.length; index++) {
                    int copyStep = decryptStep + 119;
                    decryptState = copyStep % 128;
                    // This XORed copy is used only for the null check below; the loop reads
                    // encodedBytes directly.
                    copy[index] = (byte) (int) (bytes[index] ^ 0xeb101c02a05692c5L);
                }
                bytes = copy;
            }
            boolean hasBytes = false;
            if (bytes != null) {
                int bytesStep = decryptState + 29;
                decryptStep = bytesStep % 128;
                hasBytes = true;
            }
            // The counter starts at 1 because the first char is already in the builder, so exactly
            // length chars are produced.
            for (state.counter = 1; state.counter < length; state.counter++) {
                if (hasBytes) {
                    byte value = (byte) (int) (encodedBytes[state.position--] ^ 0xeb101c02a05692c5L);
                    // The byte cast wraps value + shift into -128..127 before the XOR with mask.
                    state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                } else {
                    short value = (short) (int) (encodedShorts[state.position--] ^ 0xeb101c02a05692c5L);
                    // Same step for 16-bit entries, with the sum wrapped to the short range.
                    state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                }
                builder.append(state.current);
                state.previous = state.current;
            }
        }
        out[0] = builder.toString();
    }

    static {
        // The counters are reset before initKeys so that later steps start from known values.
        flowState = 0;
        flowStep = 1;
        initKeys();
        // The results of these platform calls are discarded; only initKeys and the counter update
        // change this class's state.
        ExpandableListView.getPackedPositionGroup(0L);
        ViewConfiguration.getMinimumFlingVelocity();
        Color.red(0);
        SystemClock.uptimeMillis();
        ViewConfiguration.getFadingEdgeLength();
        int step = flowStep + 73;
        flowState = step % 128;
        // Opaque-predicate trap.
        if (step % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
    }
}
