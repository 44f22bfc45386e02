/*
 * Supplies a UTF-8 Charset constant whose name is built at class load by a table-based string
 * decoder rather than written as a literal. The static initializer resets the flow counters and
 * calls initialize to fill the table, key and flags. It then decodes the name into a one-slot
 * array and hands it to Charset.forName. decode picks byte, char or int indices by the flags,
 * reads them in reverse, looks each one up in a transformed copy of the table and subtracts a
 * derived key. The flow counters are mutable static state shared by the initializer and decode.
 */
package com.adyen.threeds2.internal;

import atd.decode.DecodeCursor;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8;
    /**
     * Lookup table that decoded indices select from. It is filled by initialize, which must run
     * before decode.
     */
    private static char[] charTable;
    /**
     * Raw key passed through ChallengeResult.Completed.deriveKey. The derived value is subtracted
     * from every looked-up char.
     */
    private static int charKey;
    /**
     * Only read when useByteIndices is false; it then chooses between the char path and the int
     * path.
     */
    private static boolean useCharIndices;
    private static boolean useByteIndices;
    /**
     * These counters are kept in 0..127 by modulo 128, and their parity selects between branches.
     */
    private static int staticFlowState;
    private static int staticFlowSeed;
    private static int decodeFlowState = 0;
    private static int decodeFlowSeed = 1;

    static {
        staticFlowState = 0;
        staticFlowSeed = 1;
        // Must come before decode, because decode reads charTable, charKey and both flags.
        initialize();
        Object[] result;
        // Only byteIndexString is non-null here, and useByteIndices is true, so decode takes the
        // byte path and writes the name into result[0].
        decode(126 - android.os.Process.getGidForName(""), null, null, "\u0085\u0084\u0083\u0082\u0081", result = new Object[1]);
        // The name is interned before the lookup, and Charset.forName throws if the name is not a
        // supported charset.
        UTF_8 = Charset.forName(((String) result[0]).intern());
        int flow = staticFlowSeed + 25;
        staticFlowState = flow % 128;
        switch (flow % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Always throws, so the class is never instantiated and only its static members are used.
     */
    private Charsets() {
        throw new NoConstructorException();
    }

    static void initialize() {
        charKey = -864192548;
        useCharIndices = true;
        useByteIndices = true;
        // Five entries, so every index must land in 0..4 once the offset is applied, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        charTable = new char[]{'\u7771', '\u7770', '\u7766', '\u7789', '\u7794'};
    }

    /**
     * Decodes an encoded string through the character table and stores it in {@code result[0]}.
     */
    private static void decode(int offset, int[] intIndices, String charIndexString, String byteIndexString, Object[] result) {
        // Any throwable, including UnsupportedEncodingException from getBytes, leaves through
        // sneakyThrow without being wrapped.
        try {
            Object byteSource = byteIndexString;
            Object charSource = charIndexString;
            Object[] output = result;
            int flowPadding = 2 % 2;
            // ISO-8859-1 maps each char in 0..255 to exactly one byte, so one char becomes one
            // index. Java bytes are signed, so chars at 0x80 and above become negative.
            if (byteSource != null) {
                int flow = decodeFlowState + 29;
                decodeFlowSeed = flow % 128;
                if (flow % 2 == 0) {
                    byteSource = ((String) byteSource).getBytes("ISO-8859-1");
                    try {
                        int trap = 30 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    byteSource = ((String) byteSource).getBytes("ISO-8859-1");
                }
            }
            byte[] byteIndices = (byte[]) byteSource;
            if (charSource != null) {
                int flow = decodeFlowSeed + 57;
                decodeFlowState = flow % 128;
                if (flow % 2 != 0) {}
                charSource = ((String) charSource).toCharArray();
            }
            char[] charIndices = (char[]) charSource;
            int shift = offset;
            int[] intIndexArray = intIndices;
            char[] charIndexArray = charIndices;
            byte[] byteIndexArray = byteIndices;
            // Neither the char loop nor the byte loop changes cursor.index itself, so both depend
            // on DeviceParametersKt.advance to move it forward and end the loop.
            DecodeCursor cursor = new DecodeCursor();
            char[] table = charTable;
            // When a table exists, each entry is passed through shiftChar into a new array, so
            // charTable itself is never modified.
            switch (table != null ? 5 : 70) {
                case 70:
                    break;
                default:
                    {
                        int flow = decodeFlowState + 67;
                        decodeFlowSeed = flow % 128;
                        char[] source;
                        int length;
                        char[] transformed;
                        int start;
                        if (flow % 2 == 0) {
                            source = table;
                            length = source.length;
                            transformed = new char[length];
                            start = 1;
                        } else {
                            source = table;
                            length = source.length;
                            transformed = new char[length];
                            start = 0;
                        }
                        int loopPadding = 2 % 2;
                        for (; start < length; start++) {
                            transformed[start] = IsEnhancedPowerReportingSupported.Companion.shiftChar(source[start]);
                        }
                        table = transformed;
                        break;
                    }
            }
            char[] decodedTable = table;
            // The key is derived once per call. Subtracting it and casting back to char wraps
            // modulo 65536, so 3 minus 5 gives 65534.
            int key = ChallengeResult.Completed.deriveKey(charKey);
            // A true useByteIndices always selects the byte path. Otherwise useCharIndices chooses
            // char indices, and int indices are the fallback.
            switch (useByteIndices ? 63 : 60) {
                case 60:
                    {
                        if (useCharIndices) {
                            char[] indices = charIndexArray;
                            cursor.length = indices.length;
                            char[] decoded = new char[cursor.length];
                            cursor.index = 0;
                            while (true) {
                                switch (cursor.index < cursor.length ? 66 : 6) {
                                    case 66:
                                        {
                                            // Output position i uses the index at length-1-i. For
                                            // indices [a,b,c], the result is table[c-shift]-key,
                                            // then table[b-shift]-key, then table[a-shift]-key.
                                            decoded[cursor.index] = (char) (decodedTable[indices[cursor.length - 1
                                                    - cursor.index] - shift] - key);
                                            DeviceParametersKt.advance(cursor, cursor);
                                            int stepPadding = 2 % 2;
                                            continue;
                                        }
                                    default:
                                        output[0] = new String(decoded);
                                        return;
                                }
                            }
                        }
                        // The int path does the same reverse lookup with subtracted offset as the
                        // char path, but increments the cursor directly.
                        int[] indices = intIndexArray;
                        cursor.length = indices.length;
                        char[] decoded = new char[cursor.length];
                        cursor.index = 0;
                        int flow = decodeFlowSeed + 117;
                        decodeFlowState = flow % 128;
                        if (flow % 2 != 0) {
                            int branchPadding = 2 * 4;
                        } else {
                            int branchPadding = 2 % 2;
                        }
                        while (cursor.index < cursor.length) {
                            decoded[cursor.index] = (char) (decodedTable[indices[cursor.length - 1
                                    - cursor.index] - shift] - key);
                            cursor.index++;
                        }
                        output[0] = new String(decoded);
                        return;
                    }
                default:
                    {
                        byte[] indices = byteIndexArray;
                        cursor.length = indices.length;
                        char[] decoded = new char[cursor.length];
                        cursor.index = 0;
                        while (true) {
                            switch (cursor.index < cursor.length ? 96 : 20) {
                                case 20:
                                    // An empty index string gives an empty result, because the
                                    // loop body never runs.
                                    output[0] = new String(decoded);
                                    return;
                                default:
                                    // The byte path adds the offset instead of subtracting it. A
                                    // byte index of -3 with an offset of 5 therefore reads table
                                    // entry 2.
                                    decoded[cursor.index] = (char) (decodedTable[indices[cursor.length - 1
                                            - cursor.index] + shift] - key);
                                    DeviceParametersKt.advance(cursor, cursor);
                                    continue;
                            }
                        }
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked or unchecked throwable propagates
     * unchanged. The RuntimeException return type lets callers write it as a throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
