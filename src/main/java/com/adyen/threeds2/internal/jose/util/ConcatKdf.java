/*
 * Derives a symmetric key from a shared secret in one round of a concatenation KDF.
 * deriveKeyForSharedSecret writes a fixed sequence to a byte buffer: a 4-byte counter of 1, the
 * secret, three length-prefixed strings from encodeString, the key size from encodeInt and an
 * empty private field. It hashes that buffer once with a MessageDigest and truncates the digest to
 * the requested size. The digest name comes from the private decode routine. decode maps the
 * static table, finds character pairs in a grid of width gridWidth, and then applies a constant
 * XOR to every output character.
 */
package com.adyen.threeds2.internal.jose.util;

import android.graphics.Color;
import android.text.AndroidCharacter;

import atd.decoder.DigraphState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Concat KDF.
 */
public final class ConcatKdf {

    /**
     * The table of digraphs.
     */
    private static char[] table;

    /**
     * The encoded width of the digraph table.
     */
    private static char gridWidth;

    private static int controlCounter;
    private static int controlCounterNext;

    /**
     * Only static helpers exist here, so creating an instance always throws.
     */
    private ConcatKdf() {

        throw new NoConstructorException();
    }

    /**
     * Performs a key derivation.
     *
     * @param sharedSecret
     *         The shared secret. Must not be {@code null}.
     * @param keyBitSize
     *         The number of bits in the derived key. E.g. 256.
     * @param algorithmName
     *         The algorithm identifier. A string or null.
     * @param producer
     *         Optional agreement PartyUInfo. A string or null.
     * @param consumer
     *         Optional agreement PartyVInfo. A string or null.
     *
     * @return The derived shared key, {@code keyBitSize / 8} bytes long.
     */
    public static byte[] deriveKeyForSharedSecret(final byte[] sharedSecret,
                                                  final int keyBitSize,
                                                  final String algorithmName,
                                                  final String producer,
                                                  final String consumer) {
        int filler = 2 % 2;
        // The counter is fixed at 1 and only one digest is computed, so the derived key never
        // holds more material than one digest output.
        final byte[] ONE = encodeInt(1);
        final byte[] algIdByteArray = encodeString(algorithmName);
        final byte[] algPartyU = encodeString(producer);
        final byte[] algPartyV = encodeString(consumer);
        // keyBitSize goes in as a 4-byte big-endian value. For example, 256 is written as 00 00 01
        // 00.
        final byte[] supPublicInfo = encodeInt(keyBitSize);
        // An empty array writes nothing, but the field keeps its place in the layout.
        final byte[] supPrivateInfo = new byte[0];

        // The write order defines the hash input. Both parties must use the same order, or the
        // derived keys will differ.
        final ByteArrayOutputStream streamer = new ByteArrayOutputStream();
        try {
            streamer.write(ONE);
            // A null sharedSecret makes this write throw NullPointerException, which the
            // IOException handler does not catch.
            streamer.write(sharedSecret);
            streamer.write(algIdByteArray);
            streamer.write(algPartyU);
            streamer.write(algPartyV);
            streamer.write(supPublicInfo);
            streamer.write(supPrivateInfo);
        } catch (IOException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int counter = controlCounterNext + 95;
        controlCounter = counter % 128;
        switch (counter % 2 != 0 ? 15 : 22) {
            case 22:
                {
                    int caseFiller = 2 % 2;
                    break;
                }
            default:
                {
                    int caseFiller = 2 / 4;
                    break;
                }
        }

        final MessageDigest cd;

        try {
            Object[] algorithm;
            // Color.argb(0, 0, 0, 0) is 0, so the shift byte is 112. getMirror('0') returns '0'
            // (48) because the digit has no mirror form, so the length argument is 55 - 48 = 7.
            decode("", (byte) (112 + Color.argb(0, 0, 0, 0)),
                    55 - AndroidCharacter.getMirror('0'), algorithm = new Object[1]);
            // getInstance throws NoSuchAlgorithmException when no installed provider offers the
            // name. That error is reported as CRYPTO_FAILURE.
            cd = MessageDigest.getInstance(((String) algorithm[0]).intern());
        } catch (NoSuchAlgorithmException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int next = controlCounter + 57;
        controlCounterNext = next % 128;
        if (next % 2 == 0) {}

        // A single update over the whole buffer hashes the exact concatenation built above.
        cd.update(streamer.toByteArray());

        // Arrays.copyOf truncates the digest, or pads it with zero bytes if keyBitSize / 8 is
        // longer than the digest. A keyBitSize that is not a multiple of 8 rounds down, so 260
        // gives 32 bytes. A negative keyBitSize makes copyOf throw NegativeArraySizeException.
        return Arrays.copyOf(cd.digest(), keyBitSize / 8);
    }

    /**
     * Encodes the specified string as its UTF-8 bytes prefixed with their length.
     *
     * @param input
     *         The string to encode. May be {@code null}, encoded as empty.
     *
     * @return The encoded string.
     */
    private static byte[] encodeString(final String input) {
        int filler = 2 % 2;
        String aString;
        switch (input != null ? 1 : 0) {
            case 0:
                {
                    // A null input is encoded the same way as an empty string, giving four zero
                    // bytes.
                    aString = "";
                    int caseFiller = 2 % 2;
                    break;
                }
            default:
                {
                    int counter = controlCounter + 25;
                    controlCounterNext = counter % 128;
                    if (counter % 2 == 0) {
                        try {
                            aString = input;
                            ((Object) null).hashCode();
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        aString = input;
                    }
                    int next = controlCounter + 91;
                    controlCounterNext = next % 128;
                    switch (next % 2 == 0 ? 35 : 13) {
                        case 35:
                            {
                                int shift = 4 << 4;
                                break;
                            }
                        default:
                            {
                                int caseFiller = 2 % 2;
                                break;
                            }
                    }
                    break;
                }
        }
        // The prefix counts UTF-8 bytes, not characters. For example, "A" becomes 00 00 00 01 41,
        // while "é" takes two bytes and gets the prefix 00 00 00 02.
        final byte[] bytes = aString.getBytes(Charsets.UTF_8);
        // ByteBuffer uses big-endian order by default, so the length comes first, most significant
        // byte first.
        return ByteBuffer.allocate(4 + bytes.length)
                .putInt(bytes.length)
                .put(bytes)
                .array();
    }

    /**
     * Encodes the specified integer.
     *
     * @param i
     *         The integer to encode.
     *
     * @return The encoded integer.
     */
    private static byte[] encodeInt(final int i) {
        int filler = 2 % 2;
        int counter = controlCounterNext + 113;
        controlCounter = counter % 128;
        if (counter % 2 != 0) {}
        // The value is big-endian in exactly four bytes. For example, 1 gives 00 00 00 01.
        byte[] encoded = ByteBuffer.allocate(4).putInt(i).array();
        int next = controlCounter + 107;
        controlCounterNext = next % 128;
        if (next % 2 == 0) {}
        return encoded;
    }

    /**
     * Decodes an obfuscated string into {@code result[0]}.
     */
    private static void decode(String encoded, byte shift, int length, Object[] result) {
        Object source = encoded;
        Object[] output = result;
        int filler = 2 % 2;
        int counter = decodeCounter + 125;
        decodeCounterNext = counter % 128;
        if (counter % 2 == 0) {}
        switch (source != null ? 55 : 3) {
            case 3:
                break;
            default:
                source = ((String) source).toCharArray();
                break;
        }
        char[] chars = (char[]) source;
        byte delta = shift;
        int size = length;
        DigraphState state = new DigraphState();
        // The static table is left untouched. Each call decodes it through decodeChar into a new
        // array that serves as the grid's alphabet.
        char[] table = ConcatKdf.table;
        if (table != null) {
            char[] original = table;
            int tableLength = original.length;
            char[] mapped = new char[tableLength];
            int position = 0;
            while (position < tableLength) {
                int stepCounter = decodeCounterNext + 61;
                decodeCounter = stepCounter % 128;
                if (stepCounter % 2 != 0) {
                    mapped[position] = InitializeResult.Failure.decodeChar(original[position]);
                    position >>= 0;
                } else {
                    mapped[position] = InitializeResult.Failure.decodeChar(original[position]);
                    position++;
                }
                int loopFiller = 2 % 2;
            }
            table = mapped;
        }
        char[] alphabet = table;
        int pairLength = size;
        // The grid width is also stored in encoded form and decoded on every call.
        char width = InitializeResult.Failure.decodeChar(gridWidth);
        byte offset = delta;
        char[] input = chars;
        char[] decoded = new char[pairLength];
        // With an odd length, the last character is only shifted and the rest are handled in
        // pairs. For example, a length of 7 decodes index 6 alone and the pairs (0,1), (2,3) and
        // (4,5).
        if (pairLength % 2 != 0) {
            pairLength--;
            decoded[pairLength] = (char) (input[pairLength] - offset);
            int oddFiller = 2 % 2;
        }
        if (pairLength > 1) {
            int stepCounter = decodeCounterNext + 3;
            decodeCounter = stepCounter % 128;
            switch (stepCounter % 2 != 0 ? 1 : 0) {
                case 1:
                    state.index = 0;
                    break;
                default:
                    state.index = 0;
                    break;
            }
            while (state.index < pairLength) {
                state.first = input[state.index];
                state.second = input[state.index + 1];
                // Two equal characters in a pair are only shifted by the offset, with no grid
                // lookup.
                if (state.first == state.second) {
                    decoded[state.index] = (char) (state.first - offset);
                    decoded[state.index + 1] = (char) (state.second - offset);
                } else if (TextAutoCaps.Companion.locatePair(state, state, width, state, state, width, state, state,
                        width, state, state, width, state) == state.secondColumn) {
                    int firstIndex = ((GetExternalStorageState.Companion) null)
                            .sameColumnIndex(state, state, width, width, state, state, width, width, state, width, state);
                    // Row-major indexing: a cell at row r and column c sits at r * width + c in
                    // the alphabet.
                    int secondIndex = state.secondRow * width + state.secondColumn;
                    decoded[state.index] = alphabet[firstIndex];
                    decoded[state.index + 1] = alphabet[secondIndex];
                } else if (state.firstRow == state.secondRow) {
                    // On a shared row, each column moves one place left and wraps around. Adding
                    // width - 1 before the modulo keeps the value non-negative. For example, with
                    // width 5, column 0 becomes (0 + 4) % 5 = 4.
                    state.firstColumn = (state.firstColumn + width - 1) % width;
                    state.secondColumn = (state.secondColumn + width - 1) % width;
                    int firstIndex = state.firstRow * width + state.firstColumn;
                    int secondIndex = state.secondRow * width + state.secondColumn;
                    decoded[state.index] = alphabet[firstIndex];
                    decoded[state.index + 1] = alphabet[secondIndex];
                } else {
                    // Otherwise each character takes the other's column on its own row. For
                    // example, with width 5, cells (1,2) and (3,0) give indexes 1*5+0 = 5 and
                    // 3*5+2 = 17.
                    int firstIndex = state.firstRow * width + state.secondColumn;
                    int secondIndex = state.secondRow * width + state.firstColumn;
                    decoded[state.index] = alphabet[firstIndex];
                    decoded[state.index + 1] = alphabet[secondIndex];
                    int caseFiller = 2 % 2;
                }
                state.index += 2;
            }
        }
        int cursor = 0;
        while (true) {
            switch (cursor < decoded.length ? 37 : 95) {
                case 37:
                    {
                        int stepCounter = decodeCounter + 103;
                        decodeCounterNext = stepCounter % 128;
                        if (stepCounter % 2 == 0) {
                            decoded[cursor] ^= 0x307a;
                            cursor += 100;
                            continue;
                        }
                        // Each decoded character is XORed with a fixed 16-bit mask before the
                        // string is built.
                        decoded[cursor] ^= 0x359a;
                        cursor++;
                        continue;
                    }
                default:
                    output[0] = new String(decoded);
                    return;
            }
        }
    }

    private static int decodeCounter = 0;
    private static int decodeCounterNext = 1;

    static {
        controlCounter = 0;
        controlCounterNext = 1;
        // This is the encoded form of the width. The decode routine reads it only through
        // decodeChar.
        gridWidth = '\ue6e8';
        table = new char[]{};
    }
}
