package com.adyen.threeds2.internal.jose.jwk;

import atd.decoder.DecodeCursor;

import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharedJsonWebKey extends JsonWebKey {
    private final byte[] keyBytes;

    SharedJsonWebKey(JSONObject jsonJWK) throws JSONException {
        super(jsonJWK);
        keyBytes = Base64.get().decode(jsonJWK.getString(getString(new int[]{0, 1, 8, 1}, true, "\u0001")));
    }
    /**
     * Constructs a shared key from the given key ID and key bytes. The bytes are copied.
     *
     * @param id        key ID
     * @param keyString key bytes, non-{@code null}
     */
    public SharedJsonWebKey(final String id, final byte[] keyString) {
        super(id, getString(new int[]{1, 3, 88, 1}, true, null));
        keyBytes = keyString.clone();
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (keyBytes != null) {
            Arrays.fill(keyBytes, (byte) 0);
        }
    }

    /**
     * Returns the cryptographic key.
     *
     * @return a copy of the cryptographic key bytes
     */
    public final byte[] getEncoded() {
        return keyBytes.clone();
    }
    private static char[] decodeChars;

    private static int flowCounter;
    private static int flowState;
    static void initChars() {
        decodeChars = new char[]{'\u76d8', '\u7626', '\u762d', '\u765a'};
    }
    private static String getString(int[] layout, boolean reverse, String flags) {
        Object[] ret = new Object[1];
        getString(layout, reverse, flags, ret);
        String str = (String) ret[0];
        return str.intern();
    }

    // Decodes a slice of the character table: unchains it using the flags, rotates it,
    // optionally reverses it and finally subtracts the shift from every character.
    private static void getString(int[] layout, boolean reverse, String flags, Object[] result) {
        byte[] flagBytes = flags != null ? flags.getBytes(StandardCharsets.ISO_8859_1) : null;

        DecodeCursor cursor = new DecodeCursor();
        int start = layout[0];
        int length = layout[1];
        int shift = layout[2];
        int rotation = layout[3];

        char[] table = decodeChars;
        if (table != null) {
            char[] unmasked = new char[table.length];
            for (int i = 0; i < unmasked.length; i++) {
                unmasked[i] = SimOperatorName.Companion.unmaskKeyChar(table[i]);
            }
            table = unmasked;
        }

        char[] chars = new char[length];
        System.arraycopy(table, start, chars, 0, length);
        if (null != flagBytes) {
            char[] unchained = new char[length];
            char previous = 0;
            cursor.index = 0;
            while (cursor.index < length) {
                if (flagBytes[cursor.index] == 1) {
                    unchained[cursor.index] = JsonWebKeyPair.unchainFlaggedChar(chars[cursor.index], previous);
                } else {
                    unchained[cursor.index] = Latitude.Companion.unchainChar(chars[cursor.index], previous);
                }
                previous = unchained[cursor.index];
                GroupIdentifierLevelOne.Companion.advance(cursor, cursor);
            }
            chars = unchained;
        }
        if (rotation > 0) {
            char[] rotated = new char[length];
            System.arraycopy(chars, 0, rotated, 0, length);
            System.arraycopy(rotated, 0, chars, length - rotation, rotation);
            System.arraycopy(rotated, rotation, chars, 0, length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[(length - i) - 1];
            }
            chars = reversed;
        }
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] = (char) (chars[i] - layout[2]);
            }
        }
        result[0] = new String(chars);
    }
    private static int decodeFlowState = 0;
    private static int decodeFlowCounter = 1;
    
    static {
        flowCounter = 0;
        flowState = 1;
        initChars();
        int i = flowCounter + 95;
        flowState = i % 128;
        if (i % 2 == 0) {
        }
    }
}
