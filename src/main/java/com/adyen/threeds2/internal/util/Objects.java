package com.adyen.threeds2.internal.util;

import android.widget.ExpandableListView;

import atd.util.Cursor;

import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.MacAddressValidationKt;

/** Static utility methods pertaining to {@code Object} instances */
public final class Objects {

    private Objects() {
        Object[] result;
        decodeString("", 39 - ExpandableListView.getPackedPositionGroup(0L), result = new Object[1]);
        throw new AssertionError(((String) result[0]).intern());
    }

    /**
     * Returns {@code true} if the arguments are equal to each other and {@code false} otherwise.
     * Consequently, if both arguments are {@code null}, {@code true} is returned and if exactly one
     * argument is {@code null}, {@code false} is returned. Otherwise, equality is determined by
     * using the {@link Object#equals equals} method of the first argument.
     *
     * @param a an object
     * @param b an object to be compared with {@code a} for equality
     * @return {@code true} if the arguments are equal to each other and {@code false} otherwise
     */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns the hash code of a non-null argument and 0 for a null argument.
     *
     * @param o an object
     * @return the hash code of a non-null argument and 0 for a null argument
     */
    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    private static int stateCursor = 0;
    private static int stateNext = 1;
    private static char keyC = '\u4441';
    private static char keyD = '\u11f1';
    private static char keyB = '\uf120';
    private static char keyA = '\u9bf7';

    // Decodes the given characters pairwise in 16 rounds and stores the first length chars in result[0]
    private static void decodeString(String text, int length, Object[] result) {
        Object source = text;
        int textVal = 2 % 2;
        int textVal2 = stateCursor + 39;
        stateNext = textVal2 % 128;
        if (source != null) {
            int state1 = stateCursor + 35;
            stateNext = state1 % 128;
            source = ((String) source).toCharArray();
        }
        char[] textVal3 = (char[]) source;
        Cursor s = new Cursor();
        char[] key = new char[textVal3.length];
        s.position = 0;
        char[] tmp = new char[2];
        while (s.position < textVal3.length) {
            int state2 = stateNext;
            int state2Total = state2 + 53;
            stateCursor = state2Total % 128;
            if (state2Total % 2 == 0) {
            }
            tmp[0] = textVal3[s.position];
            tmp[1] = textVal3[s.position + 1];
            int tmpSum = 58224;
            for (int j = 0; j < 16; j++) {
                tmp[1] = MacAddressValidationKt.mixRound(tmp[1],
                        tmp[0] + tmpSum ^ (tmp[0] << 4) + (char) (int) (keyC ^ 0xB00F853800C2DEBBL),
                        tmp[0] >>> 5, keyD);
                tmp[0] = MacAddressValidationKt.mixRound(tmp[0],
                        tmp[1] + tmpSum ^ (tmp[1] << 4) + (char) (int) (keyA ^ 0xB00F853800C2DEBBL),
                        tmp[1] >>> 5, keyB);
                tmpSum -= 40503;
            }
            key[s.position] = tmp[0];
            key[s.position + 1] = tmp[1];
            Response.advance(s, s);
        }
        result[0] = new String(key, 0, length);
    }
}
