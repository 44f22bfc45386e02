/*
 * Builds the two HTTP header maps used for requests, one for plain JSON bodies and one for JOSE
 * bodies, and merges two JSON objects into a new one. Each header map holds two entries, in
 * insertion order. The key of each entry is a name that decryptHeaderName produces at run time. It
 * returns that name through a one-element array, and the caller interns it before using it as a
 * key. All methods are static and the class cannot be instantiated. The static counters are shared
 * by every call in this class.
 */
package com.adyen.threeds2.internal.api.json;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import atd.cipher.DecryptState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json {
    // Key material for decoding the obfuscated header names.
    private static long keyLong;
    /**
     * keyLong, keyInt and keyChar are each XORed with the same 64-bit constant in
     * decryptHeaderName's output step, so together they form one fixed mask applied to every
     * decoded char. The static initializer sets them before any method here can run.
     */
    private static int keyInt;
    private static char keyChar;
    // Counters driving the opaque branch predicates.
    private static int stepCounter;
    private static int stepState;

    /**
     * Returns a new map on every call, so callers may change it without affecting other callers.
     * The first entry pairs a decoded name with the JSON content type plus the UTF-8 charset, and
     * the second pairs another decoded name with the bare JSON type.
     */
    public static Map<String, List<String>> getJsonHeaders() {
        int padding = 2 % 2;
        // A LinkedHashMap keeps insertion order, so the headers come out in the order they are
        // put.
        Map<String, List<String>> headers = new LinkedHashMap<>();
        // Arrays.asList returns a fixed-size list, so callers can replace a header's values but
        // cannot add or remove them.
        List<String> contentTypeValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JSON.withCharset(Charsets.UTF_8)
                .getValue()});
        Object[] headerName;
        decryptHeaderName("", "\0\0\0\0",
                "", (char) TextUtils.indexOf("", ""), Color.blue(0), headerName = new Object[1]);
        // If the two decoded names were ever equal, the second put would replace this entry and
        // the map would hold only one header.
        headers.put(((String) headerName[0]).intern(), contentTypeValues);
        List<String> mediaTypeValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JSON.getValue()});
        Object[] secondHeaderName;
        decryptHeaderName("", "\0\0\0\0", "",
                (char) (58823 + (android.os.Process.myTid() >> 22)), TextUtils.getOffsetBefore("", 0),
                secondHeaderName = new Object[1]);
        headers.put(((String) secondHeaderName[0]).intern(), mediaTypeValues);
        // In this class stepCounter is only set by the static initializer, so it stays 0 and step
        // is 53. That is odd, so the switch takes case 1 and returns the map.
        int step = stepCounter + 53;
        stepState = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                return headers;
            default:
                try {
                    ((Object) null).hashCode();
                    return headers;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Works like getJsonHeaders but with the JOSE content type. The second header's value list
     * holds the JOSE type first and the JSON type second, in that order.
     */
    public static Map<String, List<String>> getJoseHeaders() {
        int padding = 2 % 2;
        Map<String, List<String>> headers = new LinkedHashMap<>();
        List<String> contentTypeValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JOSE.withCharset(Charsets.UTF_8)
                .getValue()});
        // For any thread id below 4194304 the shift yields 0, so the mask is 0.
        char mask = (char) (android.os.Process.myTid() >> 22);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        Object[] headerName;
        decryptHeaderName("", "\0\0\0\0",
                "", mask,
                1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), headerName = new Object[1]);
        headers.put(((String) headerName[0]).intern(), contentTypeValues);
        List<String> mediaTypeValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JOSE.getValue(),
                Headers.ContentType.APPLICATION_JSON.getValue()});
        Object[] secondHeaderName;
        decryptHeaderName("", "\0\0\0\0", "",
                (char) (58823 - (ViewConfiguration.getFadingEdgeLength() >> 16)), KeyEvent.keyCodeFromString(""),
                secondHeaderName = new Object[1]);
        headers.put(((String) secondHeaderName[0]).intern(), mediaTypeValues);
        // stepCounter is 0 here, so step is 19. That is odd, so the selector is 0 and case 0
        // returns the map.
        int step = stepCounter + 19;
        stepState = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 0:
                return headers;
            default:
                try {
                    int unused = 41 / 0;
                    return headers;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Copies every key of obj1 into a new object, then every key of obj2. For a key present in
     * both, obj2's put comes last and its value wins. For example, {a:1,b:2} merged with {b:3}
     * gives {a:1,b:3}. Neither input is modified, and both must be non-null because keys() is
     * called on each.
     */
    public static JSONObject merge(JSONObject obj1, JSONObject obj2) throws JSONException {
        int padding = 2 % 2;
        JSONObject merged = new JSONObject();
        Iterator<String> keys = obj1.keys();
        while (true) {
            // The default branch copies one obj1 entry per pass. Once obj1 is exhausted, case 1
            // copies obj2 and returns, so the loop ends only through that return.
            switch (keys.hasNext() ? 0 : 1) {
                case 1:
                    {
                        Iterator<String> secondKeys = obj2.keys();
                        int step = stepCounter + 85;
                        stepState = step % 128;
                        switch (step % 2 == 0 ? 63 : 90) {
                            case 90:
                                {
                                    int filler = 2 % 2;
                                    break;
                                }
                            default:
                                {
                                    int filler = 3 + 2;
                                    break;
                                }
                        }
                        // Entries from obj2 overwrite any same-named entry already copied from
                        // obj1.
                        while (secondKeys.hasNext()) {
                            String key = secondKeys.next();
                            merged.put(key, obj2.get(key));
                        }
                        return merged;
                    }
                default:
                    {
                        int step = stepCounter + 43;
                        stepState = step % 128;
                        if (step % 2 == 0) {}
                        String key = keys.next();
                        merged.put(key, obj1.get(key));
                        continue;
                    }
            }
        }
    }

    private Json() {
        // Throwing here means the class cannot be instantiated, not even through reflection.
        throw new NoConstructorException();
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decryptHeaderName(String encrypted, String table, String key, char keyMask, int tableOffset,
            Object[] result) {
        int padding = 2 % 2;
        // table and encrypted are read through their arrays' lengths below, so all three strings
        // are needed. keyState is indexed with n % 4, so key chars 0 to 3 are read.
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] tableChars = null;
        if (table != null) {
            int step = decodeCounter + 105;
            decodeState = step % 128;
            switch (step % 2 == 0 ? 0 : 1) {
                case 1:
                    tableChars = table.toCharArray();
                    break;
                default:
                    tableChars = table.toCharArray();
                    try {
                        int length = ((Object[]) null).length;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }
        char[] encryptedChars = null;
        switch (encrypted != null ? 1 : 0) {
            case 1:
                {
                    int step = decodeCounter + 51;
                    decodeState = step % 128;
                    if (step % 2 == 0) {}
                    encryptedChars = encrypted.toCharArray();
                    int nextStep = decodeCounter + 93;
                    decodeState = nextStep % 128;
                    if (nextStep % 2 == 0) {
                        int filler = 2 / 5;
                        break;
                    }
                    int filler = 2 % 2;
                    break;
                }
            default:
                break;
        }
        DecryptState decryptState = new DecryptState();
        char[] keyState = new char[keyChars.length];
        char[] tableState = new char[tableChars.length];
        System.arraycopy(keyChars, 0, keyState, 0, keyState.length);
        System.arraycopy(tableChars, 0, tableState, 0, tableState.length);
        // Only the copies are changed, never the caller's strings. The mask changes the first key
        // char and the offset is added to the third table char, so table needs at least three
        // chars; both callers pass four.
        keyState[0] ^= keyMask;
        tableState[2] += (char) tableOffset;
        // The output has exactly one char for each input char.
        int length = encryptedChars.length;
        char[] output = new char[length];
        decryptState.n = 0;
        // Each step updates decryptState and rewrites one table slot and one key slot. Every later
        // output char therefore depends on all earlier steps, and the loop has to run strictly in
        // order from index 0.
        while (decryptState.n < length) {
            int current = ModeRingerStreamsAffected.Companion.cipherIndex(decryptState);
            int next = DisplayMetricsDeviceParameter.cipherNextIndex(decryptState);
            DeviceInformation.Companion.cipherMix(decryptState, keyState[decryptState.n % 4] * 32718, tableState[current]);
            tableState[next] = SDKAlreadyInitializedException.cipherCombine(keyState[next] * 32718, tableState[current]);
            // The new key char is whatever decryptState.value holds after cipherMix has run in
            // this same step.
            keyState[next] = decryptState.value;
            // The input char is XORed with the freshly updated key char and with the three static
            // masks, and the result is truncated to 16 bits. XOR undoes itself, so running the
            // same keystream over the plain text would give back the input.
            output[decryptState.n] = (char) (int) (encryptedChars[decryptState.n] ^ keyState[next]
                    ^ (keyLong ^ 0x7d237ddd4512dffdL) ^ (int) (keyInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (keyChar ^ 0x7d237ddd4512dffdL));
            decryptState.n++;
        }
        result[0] = new String(output);
    }

    private static int decodeCounter = 0;
    private static int decodeState = 1;

    static {
        stepCounter = 0;
        stepState = 1;
        keyInt = -1003844834;
        keyChar = '\udffd';
        keyLong = 9017189268225974269L;
    }
}
