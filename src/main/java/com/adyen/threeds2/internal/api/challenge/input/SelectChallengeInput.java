/*
 * Builds the challenge answer for a selection by joining the chosen indices into one string and
 * handing it to DataChallengeInput. The join separator is not a literal: separator() asks decode
 * to rebuild it from a character table that the static block fills when the class loads. decode
 * copies a slice of that table and can chain each character with the one before it. It can also
 * rotate, reverse and shift the slice, then write the resulting String into a one-element output
 * array.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.text.TextUtils;

import decoding.state.CharCursor;

import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;

import java.util.List;

public class SelectChallengeInput extends DataChallengeInput {
    /**
     * Filled once by initTable from the static block; decode maps each entry through transformChar
     * into a fresh array, so this table itself is never modified.
     */
    private static char[] encodedTable;
    private static int initCounter;
    private static int initParity;

    public SelectChallengeInput(List<String> selectedIndices) {
        // An empty list joins to an empty string; the separator is rebuilt on every construction
        // because separator() is called each time.
        super(TextUtils.join(separator(), selectedIndices));
    }

    private static String separator() {
        Object[] result = new Object[1];
        // Params are offset 0, count 1, shift 0 and rotation 1. With count 1, the rotation copies
        // the single char back onto itself, and shift 0 skips the subtraction, so only the table
        // mapping and the chaining change the char.
        decode("\0", false, new int[]{0, 1, 0, 1}, result);
        // intern() makes repeated calls return the same String instance for equal contents.
        return ((String) result[0]).intern();
    }

    static void initTable() {
        encodedTable = new char[]{'\u76f7'};
    }

    // Decodes an obfuscated string from the character table into output[0].
    private static void decode(String input, boolean reverse, int[] params, Object[] output) {
        try {
            Object source = input;
            Object[] out = output;
            int modulo = 2 % 2;
            if (source != null) {
                int step = branchCounter + 121;
                branchParity = step % 128;
                switch (step % 2 == 0 ? 24 : 35) {
                    case 35:
                        // ISO-8859-1 gives one byte per input char, so flags has one entry per
                        // char; the input must be at least count chars long.
                        source = ((String) source).getBytes("ISO-8859-1");
                        break;
                    default:
                        source = ((String) source).getBytes("ISO-8859-1");
                        try {
                            int length = ((Object[]) null).length;
                            break;
                        } catch (Throwable e) {
                            throw e;
                        }
                }
            }
            byte[] flags = (byte[]) source;
            boolean reversed = reverse;
            int[] args = params;
            CharCursor cursor = new CharCursor();
            int offset = args[0];
            int count = args[1];
            int shift = args[2];
            int rotation = args[3];
            char[] table = SelectChallengeInput.encodedTable;
            // A null table is used as is, so the arraycopy below would fail with
            // NullPointerException.
            if (table != null) {
                int step = branchParity + 33;
                branchCounter = step % 128;
                if (step % 2 != 0) {}
                char[] encoded = table;
                int length = encoded.length;
                char[] decoded = new char[length];
                int index = 0;
                while (true) {
                    switch (index < length ? 36 : 99) {
                        case 36:
                            decoded[index] = SimOperatorName.Companion.transformChar(encoded[index]);
                            index++;
                            continue;
                        default:
                            {
                                table = decoded;
                                int padding = 2 % 2;
                                break;
                            }
                    }
                    break;
                }
            }
            char[] chars = table;
            char[] result = new char[count];
            // Requires offset + count to stay within the table length; otherwise arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(chars, offset, result, 0, count);
            if (null != flags) {
                char[] mixed = new char[count];
                char previous = '\0';
                cursor.position = 0;
                int padding = 2 % 2;
                while (cursor.position < count) {
                    int step = branchParity + 63;
                    branchCounter = step % 128;
                    if (step % 2 != 0) {}
                    // A flag byte of 1 selects mixChars and any other value selects chainChars.
                    // Each output char then becomes previous for the next, so later chars depend
                    // on all earlier ones.
                    if (flags[cursor.position] == 1) {
                        int innerStep = branchParity + 25;
                        branchCounter = innerStep % 128;
                        if (innerStep % 2 != 0) {}
                        mixed[cursor.position] = JsonWebKeyPair.mixChars(result[cursor.position], previous);
                    } else {
                        mixed[cursor.position] = Latitude.Companion.chainChars(result[cursor.position], previous);
                    }
                    previous = mixed[cursor.position];
                    GroupIdentifierLevelOne.Companion.advance(cursor, cursor);
                }
                result = mixed;
                int trailing = 2 % 2;
            }
            // Rotates left by rotation places: for count 4 and rotation 1, abcd becomes bcda.
            // Rotation must not exceed count.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(result, 0, copy, 0, count);
                System.arraycopy(copy, 0, result, count - rotation, rotation);
                System.arraycopy(copy, rotation, result, 0, count - rotation);
            }
            // When reverse is true, the loop builds the flipped copy and the labeled break leaves
            // the switch only after result has been replaced.
            reversal: switch (reversed ? 1 : 0) {
                case 1:
                    {
                        char[] flipped = new char[count];
                        cursor.position = 0;
                        while (true) {
                            switch (cursor.position < count ? 1 : 0) {
                                case 0:
                                    {
                                        result = flipped;
                                        int padding = 2 % 2;
                                        break reversal;
                                    }
                                default:
                                    flipped[cursor.position] = result[count - cursor.position - 1];
                                    cursor.position++;
                                    continue;
                            }
                        }
                    }
                default:
                    break;
            }
            if (shift > 0) {
                int step = branchCounter + 33;
                branchParity = step % 128;
                if (step % 2 == 0) {}
                cursor.position = 0;
                while (cursor.position < count) {
                    int innerStep = branchCounter + 121;
                    branchParity = innerStep % 128;
                    if (innerStep % 2 == 0) {}
                    // Subtracts shift from every char; char arithmetic wraps modulo 65536, so a
                    // result below zero wraps to a high code unit.
                    result[cursor.position] = (char) (result[cursor.position] - args[2]);
                    cursor.position++;
                }
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, including the UnsupportedEncodingException from
            // getBytes, reaches the caller unwrapped with its original type.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int branchCounter = 0;
    private static int branchParity = 1;

    static {
        initCounter = 0;
        initParity = 1;
        // Static initialization runs in textual order after the field initializers above, so
        // encodedTable is set before any constructor can reach separator().
        initTable();
        int step = initCounter + 43;
        initParity = step % 128;
        if (step % 2 == 0) {}
    }
}
