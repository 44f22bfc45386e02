/*
 * Base class for cancel-type inputs: it pairs a decoded field name with the cancel value that the
 * subclass supplies, then hands both to ChallengeInput. The name comes from decode, which works
 * through the text two characters at a time using a square character table of side gridSize. Each
 * pair is decoded by the rule for its case: equal characters, the same column, the same row, or
 * neither. A final XOR then applies to every character. The table and its size are stored masked
 * and are unmasked on each call.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import strings.cipher.PairCipherState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;

public abstract class CancelledChallengeInput extends ChallengeInput<String> {

    private static char[] grid;
    private static char gridSize;

    // Counters that drive the obfuscated branch checks.
    private static int decodeIndex = 0;
    private static int decodeSeed = 1;

    public CancelledChallengeInput(String challengeCancel) {
        super(cancelName(), challengeCancel);
    }

    private static String cancelName() {
        Object[] result = new Object[1];
        // The shift adds edge slop shifted right by 16, which contributes 0 for any slop below
        // 65536.
        decode(15 + TextUtils.getOffsetBefore("", 0), (byte) (87 + (ViewConfiguration.getEdgeSlop() >> 16)),
                "", result);
        return ((String) result[0]).intern();
    }

    // Decodes an obfuscated string of the given length into out[0], two characters at a time.
    private static void decode(int length, byte shift, String encoded, Object[] out) {
        char[] chars = null;
        if (encoded != null) {
            int next = decodeSeed + 51;
            decodeIndex = next % 128;
            chars = encoded.toCharArray();
        }
        PairCipherState state = new PairCipherState();
        // Unmasking into a new array leaves the static grid masked for later calls.
        char[] table = CancelledChallengeInput.grid;
        if (table != null) {
            char[] unmasked = new char[table.length];
            for (int i = 0; i < table.length; i++) {
                unmasked[i] = InitializeResult.Failure.unmaskChar(table[i]);
            }
            table = unmasked;
        }
        // Row-major indexes below are built as row * size + column from this unmasked size.
        char size = InitializeResult.Failure.unmaskChar(gridSize);
        char[] decoded = new char[length];
        int pairLength = length;
        // An odd length leaves one trailing character outside every pair; it is only shifted and
        // is handled before the pair loop.
        if (pairLength % 2 != 0) {
            pairLength--;
            decoded[pairLength] = (char) (chars[pairLength] - shift);
        }
        if (pairLength > 1) {
            state.index = 0;
            while (state.index < pairLength) {
                state.first = chars[state.index];
                state.second = chars[state.index + 1];
                // Two equal characters are not looked up in the table; each is shifted by shift on
                // its own.
                if (state.first == state.second) {
                    int next = decodeIndex + 85;
                    decodeSeed = next % 128;
                    if (next % 2 == 0) {
                        decoded[state.index] = (char) (state.first - shift);
                        decoded[state.index << 0] = (char) (state.second + shift);
                    } else {
                        decoded[state.index] = (char) (state.first - shift);
                        decoded[state.index + 1] = (char) (state.second - shift);
                    }
                    int after = decodeSeed + 109;
                    decodeIndex = after % 128;
                } else if (TextAutoCaps.Companion.locatePair(state, state, size, state, state, size, state, state, size,
                        state, state, size, state) == state.secondColumn) {
                    int next = decodeSeed + 33;
                    decodeIndex = next % 128;
                    int firstIndex = ((GetExternalStorageState.Companion) null)
                            .sameColumnIndex(state, state, size, size, state, state, size, size, state, size, state);
                    // Row-major position: with size 5, row 2 and column 3 give index 13.
                    int secondIndex = state.secondRow * size + state.secondColumn;
                    decoded[state.index] = table[firstIndex];
                    decoded[state.index + 1] = table[secondIndex];
                } else if (state.firstRow == state.secondRow) {
                    // Adding size - 1 and taking the remainder moves one column left with
                    // wraparound: column 0 with size 5 becomes 4.
                    state.firstColumn = (state.firstColumn + size - 1) % size;
                    state.secondColumn = (state.secondColumn + size - 1) % size;
                    int firstIndex = state.firstRow * size + state.firstColumn;
                    int secondIndex = state.secondRow * size + state.secondColumn;
                    decoded[state.index] = table[firstIndex];
                    decoded[state.index + 1] = table[secondIndex];
                } else {
                    // Different row and column: each character takes the other one's column while
                    // keeping its own row.
                    int firstIndex = state.firstRow * size + state.secondColumn;
                    int secondIndex = state.secondRow * size + state.firstColumn;
                    decoded[state.index] = table[firstIndex];
                    decoded[state.index + 1] = table[secondIndex];
                }
                state.index += 2;
            }
        }
        for (int i = 0; i < decoded.length; i++) {
            int next = decodeIndex + 47;
            decodeSeed = next % 128;
            // The XOR also reaches the odd trailing character, so every position gets it exactly
            // once.
            decoded[i] ^= 0x359a;
        }
        out[0] = new String(decoded);
    }

    static {
        // Both values are stored masked and are unmasked through
        // InitializeResult.Failure.unmaskChar inside decode.
        gridSize = '\ue6e8';
        grid = new char[]{};
    }

    // Loop step of a hidden-string routine in another class.
    public static void advance(Object source, Object target) {
        // Forwards both arguments unchanged to Response.advance.
        com.adyen.threeds2.internal.api.Response.advance(source, target);
    }

    public static void increment(Object source, Object target) {
        // Identical to advance: it also forwards to Response.advance.
        com.adyen.threeds2.internal.api.Response.advance(source, target);
    }
}
