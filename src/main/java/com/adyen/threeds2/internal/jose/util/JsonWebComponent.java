/*
 * Holds a private byte array that is filled either by decoding a URL-safe Base64 string or by
 * cloning a caller's array, and hands it back as a copy, as Base64 text or as a parsed JSONObject.
 * The shared Base64 helper is fetched once when the class loads, right after initKeys sets the
 * keys that decryptString reads, so the keys are in place before any constructor can call it. When
 * the string constructor gets input that fails the URL-encoding check, it builds its message
 * through decryptString and throws a ThreeDS2ChallengeException. destroy zeroes the buffer in
 * place and sets the flag that isDestroyed reports, while getRaw, toBase64String and toJsonObject
 * go on reading the zeroed buffer.
 */
package com.adyen.threeds2.internal.jose.util;

import android.graphics.Color;
import android.graphics.ImageFormat;

import atd.decoding.DecryptState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.Destroyable;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.Base64;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWebComponent implements Destroyable {
    /**
     * Static counters shared by all instances; each write stores a sum of non-negative values
     * modulo 128, so they stay in 0..127.
     */
    private static int flowState = 0;
    private static int flowStep = 1;
    private static int decryptState = 0;
    private static int decryptStep = 1;
    /**
     * Set only by initKeys and read only by decryptString, which XORs all three into every output
     * char.
     */
    private static long longKey;
    private static int intKey;
    private static char charKey;
    /**
     * Fetched once from Base64.get() at class load and handed out by getBase64.
     */
    private static final Base64 base64;
    /**
     * The reference is final, but its contents are overwritten with zeros by destroy.
     */
    private final byte[] raw;

    static {
        // Runs before anything else here, since the keys stay zero until it is called.
        initKeys();
        base64 = Base64.get();
        int step = flowState + 103;
        flowStep = step % 128;
        // Opaque-predicate trap.
        if (step % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
    }

    public JsonWebComponent(String base64EncodedString, ResultCode resultCode) throws ThreeDS2ChallengeException {
        this.destroyed = false;
        // Only text that Base64.isURLEncodedString accepts is decoded; everything else goes to the
        // exception path below.
        if (Base64.isURLEncodedString(base64EncodedString)) {
            this.raw = getBase64().decode(base64EncodedString);
            // destroyed was already cleared, so once raw is set the object is ready.
            return;
        }
        Object[] objArr = new Object[1];
        // decryptString returns nothing and writes its result into objArr[0]; the text is interned
        // and used as the exception message.
        decryptString("", -1356150555 + Color.argb(0, 0, 0, 0), "",
                (char) (61303 + ImageFormat.getBitsPerPixel(0)), "\0\0\0\0", objArr);
        String message = (String) objArr[0];
        // The caller's resultCode travels with DATA_DECRYPTION_FAILURE, so the failure is reported
        // under that result code.
        throw new ThreeDS2ChallengeException(message.intern(), ErrorType.DATA_DECRYPTION_FAILURE, resultCode);
    }

    public JsonWebComponent(byte[] raw) {
        this.destroyed = false;
        // Cloning means later changes by the caller never reach this object and destroy never
        // wipes the caller's array; a null argument throws NullPointerException here.
        this.raw = (byte[]) raw.clone();
    }

    public final byte[] getRaw() {
        int step = flowState + 35;
        flowStep = step % 128;
        // Hands out a clone so callers can neither change the internal bytes nor keep a live view
        // of them.
        byte[] copy = (byte[]) this.raw.clone();
        if (step % 2 == 0) {
            int trap = 95 / 0;
        }
        return copy;
    }

    /**
     * Declared below the methods but set to false in both constructors.
     */
    private boolean destroyed;

    @Override
    public void destroy() {
        int step = flowStep + 105;
        flowState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
        }
        if (this.raw != null) {
            // Zeroes in place and keeps the length, so a 3-byte buffer afterwards encodes as three
            // zero bytes in toBase64String.
            Arrays.fill(this.raw, (byte) 0);
            int fillStep = flowStep + 65;
            flowState = fillStep % 128;
        }
        // Set only after the wipe has finished.
        this.destroyed = true;
        int lastStep = flowStep + 111;
        flowState = lastStep % 128;
    }

    @Override
    public boolean isDestroyed() {
        int step = flowStep + 53;
        flowState = step % 128;
        boolean isDestroyed = this.destroyed;
        int nextStep = flowState + 99;
        flowStep = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
        }
        return isDestroyed;
    }

    public final String toBase64String() {
        int step = flowStep + 15;
        flowState = step % 128;
        // Encodes the live buffer rather than a copy, so after destroy the result is the encoding
        // of zeros.
        String encodeToString = getBase64().encodeToString(this.raw);
        int nextStep = flowStep + 77;
        flowState = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return encodeToString;
    }

    public final JSONObject toJsonObject() throws JSONException {
        // Works on a copy from getRaw and turns it into text with the charset that the shared
        // Base64 helper reports; malformed JSON reaches the caller as JSONException.
        JSONObject jSONObject = new JSONObject(new String(getRaw(), getBase64().getCharset()));
        int step = flowStep + 7;
        flowState = step % 128;
        return jSONObject;
    }

    /**
     * Protected so that subclasses use the same shared helper.
     */
    protected final Base64 getBase64() {
        int step = flowStep + 97;
        flowState = step % 128;
        Base64 instance = base64;
        int nextStep = flowStep + 15;
        flowState = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = ((Object[]) null).length;
        }
        return instance;
    }

    // Seeds the keys used by decryptString.
    static void initKeys() {
        intKey = 1158864893;
        charKey = '\uf6d6';
        longKey = 9017189268225974269L;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decryptString(String data, int shift, String firstKey, char mask, String secondKey, Object[] out) {
        int step = decryptStep + 97;
        decryptState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
        }
        // A null key leaves its array null, and the .length read below then throws
        // NullPointerException.
        char[] secondKeyChars = secondKey != null ? secondKey.toCharArray() : null;
        char[] firstKeyChars = firstKey != null ? firstKey.toCharArray() : null;
        char[] dataChars = null;
        if (data != null) {
            int dataStep = decryptState + 89;
            decryptStep = dataStep % 128;
            dataChars = data.toCharArray();
            if (dataStep % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            int nextStep = decryptStep + 107;
            decryptState = nextStep % 128;
        }
        DecryptState state = new DecryptState();
        // Working copies, because the loop rewrites key chars on every round.
        char[] first = new char[firstKeyChars.length];
        char[] second = new char[secondKeyChars.length];
        System.arraycopy(firstKeyChars, 0, first, 0, first.length);
        System.arraycopy(secondKeyChars, 0, second, 0, second.length);
        // Only the first char of the first key and the third char of the second key take the
        // caller's mask and shift, so one pair of key strings gives a different stream at each
        // call site.
        first[0] ^= mask;
        second[2] += (char) shift;
        int length = dataChars.length;
        // One output char for each input char; empty data gives an empty string.
        char[] output = new char[length];
        state.index = 0;
        while (state.index < length) {
            int loopStep = decryptState + 91;
            decryptStep = loopStep % 128;
            // Each round takes two indices from state and mixes a scaled first-key char with a
            // second-key char, then writes results back into both key arrays, so each char's key
            // depends on every earlier round and changing this order changes the whole stream.
            int left = ModeRingerStreamsAffected.Companion.firstIndex(state);
            int right = DisplayMetricsDeviceParameter.secondIndex(state);
            DeviceInformation.Companion.mix(state, first[state.index % 4] * 32718, second[left]);
            second[right] = SDKAlreadyInitializedException.combine(first[right] * 32718, second[left]);
            first[right] = state.output;
            // XORs the input char with the evolving key char and the three static keys, each first
            // XORed with the same 64-bit constant; the char cast keeps only the low 16 bits.
            output[state.index] = (char) (int) (dataChars[state.index] ^ first[right]
                    ^ (longKey ^ 0x7d237ddd4512dffdL)
                    ^ (int) (intKey ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (charKey ^ 0x7d237ddd4512dffdL));
            state.index++;
        }
        String decrypted = new String(output);
        int endStep = decryptState + 49;
        decryptStep = endStep % 128;
        if (endStep % 2 == 0) {
            ((Object) null).hashCode();
        }
        out[0] = decrypted;
    }
}
