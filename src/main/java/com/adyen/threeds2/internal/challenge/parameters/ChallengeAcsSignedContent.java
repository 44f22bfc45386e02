/*
 * Holds three values read from a JSON object: two JSON Web Keys parsed from nested objects and a
 * URL string. Each is looked up under a name that decryptFieldName decodes at run time. The
 * getters return the stored references. destroy calls destroy on each key that is non-null and
 * clears all three fields, after which the getters return null. The static counters are shared by
 * all instances and by decryptFieldName.
 */
package com.adyen.threeds2.internal.challenge.parameters;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CharCursor;
import atd.cipher.CursorAdvancer;

import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeAcsSignedContent {
    /**
     * All three fields are set once in the constructor and cleared only by destroy.
     */
    private JsonWebKey acsEphemPubKey;
    private String acsUrl;
    private JsonWebKey sdkEphemPubKey;
    // Key material for decoding the obfuscated field names.
    private static long keyLong;
    // Counters driving the opaque branch predicates.
    private static int stepCounter;
    private static int stepState;

    /**
     * Reads the ACS key, then the SDK key, then the URL. getJSONObject and getString throw
     * JSONException when a name is missing or has the wrong type, so the first bad field stops
     * construction. For an edge slop below 65536 the first seed is 6907.
     */
    public ChallengeAcsSignedContent(JSONObject jsonObject) throws JSONException {
        Object[] acsKeyName;
        decryptFieldName("",
                6907 + (ViewConfiguration.getEdgeSlop() >> 16), acsKeyName = new Object[1]);
        acsEphemPubKey = JsonWebKey.parse(jsonObject.getJSONObject(((String) acsKeyName[0]).intern()));
        Object[] sdkKeyName;
        decryptFieldName("",
                62057 - ExpandableListView.getPackedPositionGroup(0L), sdkKeyName = new Object[1]);
        sdkEphemPubKey = JsonWebKey.parse(jsonObject.getJSONObject(((String) sdkKeyName[0]).intern()));
        Object[] urlName;
        decryptFieldName("", 40189 + View.getDefaultSize(0, 0), urlName = new Object[1]);
        acsUrl = jsonObject.getString(((String) urlName[0]).intern());
    }

    /**
     * Each key's own destroy is called before its reference is dropped. A second call finds both
     * keys null and only clears acsUrl again.
     */
    public final void destroy() {
        int padding = 2 % 2;
        int step = stepCounter + 9;
        stepState = step % 128;
        acsKey: {
            switch (step % 2 == 0 ? 0 : 1) {
                case 1:
                    switch (this.acsEphemPubKey != null ? 0 : 1) {
                        case 1:
                            break acsKey;
                        default:
                            break;
                    }
                    break;
                default:
                    {
                        JsonWebKey acsKeyValue = this.acsEphemPubKey;
                        int target;
                        try {
                            int length = ((Object[]) null).length;
                            target = acsKeyValue != null ? 99 : 2;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (target) {
                            case 2:
                                break acsKey;
                            default:
                                break;
                        }
                        break;
                    }
            }
            // The key is destroyed while this object still holds it, and only then is the field
            // nulled.
            this.acsEphemPubKey.destroy();
            this.acsEphemPubKey = null;
            int nextStep = stepState + 97;
            stepCounter = nextStep % 128;
            switch (nextStep % 2 != 0 ? 0 : 1) {
                case 0:
                    {
                        int filler = 5 / 3;
                        break;
                    }
                default:
                    {
                        int filler = 2 % 2;
                        break;
                    }
            }
        }
        // The SDK key is handled independently, so it is cleared even when the ACS key was already
        // null.
        if (sdkEphemPubKey != null) {
            int sdkStep = stepCounter + 15;
            stepState = sdkStep % 128;
            if (sdkStep % 2 == 0) {}
            sdkEphemPubKey.destroy();
            sdkEphemPubKey = null;
            int filler = 2 % 2;
        }
        // The URL is cleared unconditionally, whether or not either key was present.
        acsUrl = null;
    }

    /**
     * Returns the held key object itself, not a copy, or null after destroy.
     */
    public final JsonWebKey getSdkEphemPubKey() {
        int padding = 2 % 2;
        int step = stepState + 107;
        stepCounter = step % 128;
        JsonWebKey jsonWebKey;
        switch (step % 2 != 0 ? 0 : 1) {
            case 1:
                jsonWebKey = this.sdkEphemPubKey;
                break;
            default:
                jsonWebKey = this.sdkEphemPubKey;
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int nextStep = stepCounter + 13;
        stepState = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return jsonWebKey;
    }

    public final JsonWebKey getAcsEphemPubKey() {
        int padding = 2 % 2;
        int step = stepCounter + 37;
        stepState = step % 128;
        if (step % 2 == 0) {}
        JsonWebKey jsonWebKey = this.acsEphemPubKey;
        int nextStep = stepCounter + 11;
        stepState = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return jsonWebKey;
    }

    /**
     * Returns the URL read in the constructor, or null once destroy has run.
     */
    public final String getAcsURL() {
        int padding = 2 % 2;
        int step = stepCounter + 111;
        stepState = step % 128;
        if (step % 2 == 0) {}
        String str = acsUrl;
        int nextStep = stepState + 43;
        stepCounter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 0 : 1) {
            case 1:
                return str;
            default:
                try {
                    int unused = 82 / 0;
                    return str;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decryptFieldName(String encrypted, int seed, Object[] result) {
        // Decodes in two passes over one shared cursor that is seeded from seed. The first pass
        // scrambles each char with the cursor state and XORs it with a fixed mask into a long
        // array. The second pass resets the index and narrows each long to a char. encrypted must
        // be non-null because chars.length is read after the null check.
        int padding = 2 % 2;
        int entryStep = decodeState + 33;
        decodeCounter = entryStep % 128;
        char[] chars = null;
        toChars: {
            switch (entryStep % 2 != 0 ? 29 : 99) {
                case 29:
                    {
                        int target;
                        try {
                            int unused = 84 / 0;
                            target = encrypted != null ? 70 : 85;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (target) {
                            case 85:
                                break toChars;
                            default:
                                break;
                        }
                        break;
                    }
                default:
                    switch (encrypted != null ? 97 : 28) {
                        case 28:
                            break toChars;
                        default:
                            break;
                    }
                    break;
            }
            chars = encrypted.toCharArray();
            int convertStep = decodeCounter + 89;
            decodeState = convertStep % 128;
            if (convertStep % 2 == 0) {}
            int filler = 2 % 2;
        }
        // The seed fixes the starting cursor state, so each seed decodes to its own field name.
        CharCursor cursor = new CharCursor();
        cursor.seed = seed;
        long[] mixed = new long[chars.length];
        cursor.index = 0;
        // Both loops rely on CursorAdvancer.advance to move cursor.index forward, because nothing
        // else in their bodies changes it.
        while (true) {
            switch (cursor.index < chars.length ? 0 : 1) {
                case 1:
                    {
                        char[] output = new char[mixed.length];
                        cursor.index = 0;
                        while (cursor.index < chars.length) {
                            int charStep = decodeState + 109;
                            decodeCounter = charStep % 128;
                            if (charStep % 2 != 0) {}
                            // The (char) cast keeps only the low 16 bits of each mixed value.
                            output[cursor.index] = (char) (int) mixed[cursor.index];
                            CursorAdvancer.advance(cursor, cursor);
                            int tailStep = decodeCounter + 55;
                            decodeState = tailStep % 128;
                            if (tailStep % 2 == 0) {}
                            int tailFiller = 2 % 2;
                        }
                        result[0] = new String(output);
                        return;
                    }
                default:
                    mixed[cursor.index] = SecurityCheckerImpl.scramble(chars[cursor.index], cursor, cursor)
                            ^ (keyLong ^ 0x6ccfc9ec45e78241L);
                    CursorAdvancer.advance(cursor, cursor);
                    continue;
            }
        }
    }

    /**
     * These counters belong to decryptFieldName and are separate from stepCounter and stepState.
     */
    private static int decodeCounter = 0;
    private static int decodeState = 1;

    static {
        // Sets the counters and the mask before any constructor or decode call can run.
        stepCounter = 0;
        stepState = 1;
        keyLong = 4087931311856576193L;
    }
}
