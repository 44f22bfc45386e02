/*
 * Looks up the one content-encryption algorithm by name and builds the error text for an unknown
 * name. The static initializer runs init before creating the AesCbcHmacContentEncryption instance,
 * so the character table and key are set before any decode. forName returns that instance when its
 * name matches. Otherwise it asks decodeString for a message and throws. decodeString maps
 * character pairs through a square character grid, then XORs result characters with one of two
 * constants. Static int counters change modulo 128 on each call and pick branches by parity.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import android.os.Process;
import android.view.ViewConfiguration;

import cipher.grid.GridCipherState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.exception.NoConstructorException;

/**
 * Collection of {@link ContentEncryptionAlgorithm} classes.
 */
public final class ContentEncryptionAlgorithms {

    /**
     * AES_128_CBC_HMAC_SHA_256 algorithm
     */
    public static final ContentEncryptionAlgorithm A128CBC_HS256;
    /**
     * Character grid that decodeString reads in rows of gridSize, so a cell is at row * gridSize +
     * col.
     */
    private static char[] table;
    /**
     * Seed that decodeString passes through transformChar to get gridSize.
     */
    private static char decodeKey;
    // Counters driving the opaque branch conditions
    private static int indexA;
    /**
     * Together with indexA, moved modulo 128 on each forName call; forName branches on the parity
     * of indexB + 95, so indexB 1 gives 96, which is even and selects case 3.
     */
    private static int indexB;
    /**
     * stateA and stateB drive decodeString's branches the same way that indexA and indexB drive
     * forName's.
     */
    private static int stateA = 0;
    private static int stateB = 1;

    static {
        indexA = 0;
        indexB = 1;
        // decodeString reads table and decodeKey, so init has to run before anything can reach it.
        init();
        A128CBC_HS256 = new AesCbcHmacContentEncryption();
        int i = indexA + 21;
        indexB = i % 128;
    }

    /**
     * Get {@link ContentEncryptionAlgorithm} from name.
     *
     * @param name name of algorithm.
     * @return algorithm.
     */
    public static ContentEncryptionAlgorithm forName(String name) {
        int i;
        int i1 = indexB + 95;
        indexA = i1 % 128;
        if (i1 % 2 != 0) {
            i = 95;
        } else {
            i = 3;
        }
        switch (i) {
            case 3:
                // The comparison calls equals on the algorithm's own name, so a null name counts
                // as no match and leads to the exception.
                if (!A128CBC_HS256.getName().equals(name)) {
                    break;
                } else {
                    indexB = (indexA + 31) % 128;
                    return A128CBC_HS256;
                }
            case 95: {
                boolean equals = A128CBC_HS256.getName().equals(name);
                // Always throws a NullPointerException
                int length = ((Object[]) null).length;
                if (!equals) {
                    break;
                } else {
                    indexB = (indexA + 31) % 128;
                    return A128CBC_HS256;
                }
            }
        }
        // Reached when no name matched. The shift and length passed to decodeString include the
        // process id and the maximum drawing cache size, each shifted right.
        Object[] out = new Object[1];
        decodeString("", (byte) (33 + (Process.myPid() >> 22)), 38 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), out);
        throw new IllegalArgumentException(((String) out[0]).intern());
    }

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private ContentEncryptionAlgorithms() {
        throw new NoConstructorException();
    }

    static void init() {
        decodeKey = '\ue6ee';
        table = new char[]{};
    }

    /**
     * Decodes an obfuscated string and stores it in {@code out[0]}.
     */
    private static void decodeString(String str, byte shift, int length, Object[] out) {
        char[] charArray;
        int i2 = stateA + 115;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            // Always throws a NullPointerException
            int nullLength = ((Object[]) null).length;
            charArray = str != null ? str.toCharArray() : null;
        } else {
            charArray = str != null ? str.toCharArray() : null;
        }
        char[] chars = charArray;
        // Holds the pair characters and their row and column positions, which the two helper calls
        // read and fill.
        GridCipherState state = new GridCipherState();
        char[] grid = table;
        // Transforms a copy of table one character at a time, so the field itself stays unchanged
        // from call to call.
        if (grid != null) {
            char[] source = grid;
            int tableLength = source.length;
            char[] transformed = new char[tableLength];
            int i4 = 0;
            while (true) {
                if (!(i4 < tableLength)) {
                    break;
                }
                stateB = (stateA + 11) % 128;
                transformed[i4] = InitializeResult.Failure.transformChar(source[i4]);
                i4++;
            }
            grid = transformed;
        }
        char gridSize = InitializeResult.Failure.transformChar(decodeKey);
        char[] result = new char[length];
        int count = length;
        // An odd length decodes its last character alone by subtracting shift, which leaves an
        // even count for pairs. For example, length 5 gives count 4 and result[4] = chars[4] -
        // shift.
        if (count % 2 != 0) {
            count--;
            result[count] = (char) (chars[count] - shift);
        }
        if (count > 1) {
            state.index = 0;
            while (state.index < count) {
                stateA = (stateB + 119) % 128;
                state.charA = chars[state.index];
                state.charB = chars[state.index + 1];
                // Two equal characters in a pair skip the grid and only have shift subtracted.
                if (!(state.charA == state.charB)) {
                    if (TextAutoCaps.Companion.locatePair(state, state, gridSize, state, state, gridSize, state, state, gridSize, state, state, gridSize, state) == state.col2) {
                        int s = GetExternalStorageState.Companion.tableIndex(state, state, gridSize, gridSize, state, state, gridSize, gridSize, state, gridSize, state);
                        int second = (state.row2 * gridSize) + state.col2;
                        result[state.index] = grid[s];
                        result[state.index + 1] = grid[second];
                    } else if (state.row1 == state.row2) {
                        state.col1 = ((state.col1 + gridSize) - 1) % gridSize;
                        state.col2 = ((state.col2 + gridSize) - 1) % gridSize;
                        int first = (state.row1 * gridSize) + state.col1;
                        int second = (state.row2 * gridSize) + state.col2;
                        result[state.index] = grid[first];
                        result[state.index + 1] = grid[second];
                    } else {
                        int first = (state.row1 * gridSize) + state.col2;
                        int second = (state.row2 * gridSize) + state.col1;
                        result[state.index] = grid[first];
                        result[state.index + 1] = grid[second];
                    }
                } else {
                    result[state.index] = (char) (state.charA - shift);
                    result[state.index + 1] = (char) (state.charB - shift);
                }
                state.index += 2;
            }
        }
        int pos = 0;
        while (true) {
            if (!(pos < result.length)) {
                break;
            }
            // An odd counter sum XORs one character with 0x359a and moves to the next one. An even
            // sum XORs with 0x3114 and jumps ahead 32.
            int i15 = stateA + 67;
            stateB = i15 % 128;
            if (i15 % 2 != 0) {
                result[pos] = (char) (result[pos] ^ 0x359a);
                pos++;
            } else {
                result[pos] = (char) (result[pos] ^ 0x3114);
                pos += 32;
            }
        }
        // The method returns nothing, so the decoded text goes back to the caller in out[0].
        out[0] = new String(result);
    }
}
