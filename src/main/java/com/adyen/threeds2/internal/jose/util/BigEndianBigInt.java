/*
 * Converts between BigInteger values and unsigned big-endian magnitude byte arrays. fromMagnitude
 * reads any byte array as a non-negative number. getMagnitude rejects negative values with an
 * IllegalArgumentException and removes the extra leading zero byte that BigInteger.toByteArray
 * adds when the top byte's high bit is set. The message of that exception is built by the private
 * decode routine. decode picks characters from the shared charTable, combines each one with the
 * character before it, and can then rotate, reverse and shift the result. sneakyThrow lets decode
 * pass on checked exceptions without declaring them.
 */
package com.adyen.threeds2.internal.jose.util;

import atd.decoder.ShiftState;

import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;

import java.math.BigInteger;
import java.util.Arrays;

public final class BigEndianBigInt {

    private static char[] charTable;
    private static int controlCounter;
    private static int controlCounterNext;

    /**
     * The class only holds static helpers, so creating an instance always throws.
     */
    private BigEndianBigInt() {

        throw new NoConstructorException();
    }

    /**
     * See {@link BigInteger#BigInteger(int, byte[])} with {@code signnum} == +1.
     *
     * @param buf
     *         The magnitude, may be empty. Must be big-endian. Must not be {@code null}.
     *
     * @return The decoded BigInteger. Positive.
     */
    public static BigInteger fromMagnitude(final byte[] buf) {
        int filler = 2 % 2;
        // Signum +1 makes the bytes an unsigned magnitude. For example {0xFF} gives 255 rather
        // than -1, and an empty array gives zero.
        BigInteger value = new BigInteger(+1, buf);
        int counter = controlCounter + 119;
        controlCounterNext = counter % 128;
        switch (counter % 2 == 0 ? 0 : 1) {
            case 1:
                return value;
            default:
                try {
                    ((Object) null).hashCode();
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public static byte[] getMagnitude(final BigInteger n) {
        int filler = 2 % 2;
        // A negative number has no unsigned magnitude, so it is rejected before any bytes are
        // produced.
        if (n.signum() < 0) {
            Object[] message;
            decode(new int[]{}, true,
                    "",
                    message = new Object[1]);
            throw new IllegalArgumentException(((String) message[0]).intern());
        }
        // toByteArray gives the shortest two's-complement form, which always includes a sign bit.
        final byte[] bytes = n.toByteArray();
        // If the bit length is not a multiple of 8, the sign bit fits in the top byte and no extra
        // byte exists. For example, 127 has 7 bits and gives {0x7F}, which is returned as is.
        if (n.bitLength() % 8 != 0) {
            return bytes;
        }

        int counter = controlCounter + 95;
        controlCounterNext = counter % 128;
        switch (counter % 2 == 0 ? 47 : 70) {
            case 70:
                // For a bit length that is a multiple of 8, toByteArray prepends a zero sign byte.
                // For example, 255 has 8 bits and gives {0x00, 0xFF}, and only the 0xFF is kept.
                if (bytes[0] == 0) {
                    break;
                }
                return bytes;
            default:
                if (bytes[1] == 0) {
                    break;
                }
                return bytes;
        }
        int nextCounter = controlCounter + 33;
        controlCounterNext = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            switch (bytes.length > 1 ? 0 : 1) {
                case 1:
                    return bytes;
                default:
                    break;
            }
        } else if (bytes.length <= 1) {
            return bytes;
        }
        // Drop the leading sign byte.
        return Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    /**
     * Decodes an obfuscated string into {@code result[0]}.
     */
    private static void decode(int[] params, boolean reverse, String encoded, Object[] result) {
        try {
            Object source = encoded;
            Object[] output = result;
            int filler = 2 % 2;
            int counter = decodeCounterNext + 17;
            decodeCounter = counter % 128;
            if (counter % 2 != 0) {}
            switch (source != null ? 29 : 85) {
                case 85:
                    break;
                default:
                    {
                        int nextCounter = decodeCounter + 95;
                        decodeCounterNext = nextCounter % 128;
                        if (nextCounter % 2 == 0) {
                            source = ((String) source).getBytes("ISO-8859-1");
                            try {
                                int probe = ((Object[]) null).length;
                                break;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        // ISO-8859-1 encodes each character in the range 0 to 255 as one byte, so
                        // the flag array lines up with the string's characters.
                        source = ((String) source).getBytes("ISO-8859-1");
                        break;
                    }
            }
            byte[] bytes = (byte[]) source;
            // params must hold at least four entries; otherwise reading them throws
            // ArrayIndexOutOfBoundsException.
            int[] offsets = params;
            boolean reverseOrder = reverse;
            byte[] flags = bytes;
            ShiftState state = new ShiftState();
            int offset = offsets[0];
            int length = offsets[1];
            int subtrahend = offsets[2];
            int rotation = offsets[3];
            // The static table is never changed. Each call maps it character by character through
            // decodeTableChar into a new array and uses that copy.
            char[] table = BigEndianBigInt.charTable;
            decodeTable: switch (table != null ? 34 : 20) {
                case 34:
                    {
                        int tableCounter = decodeCounterNext + 65;
                        decodeCounter = tableCounter % 128;
                        char[] original;
                        int tableLength;
                        char[] mapped;
                        int position;
                        if (tableCounter % 2 != 0) {
                            original = table;
                            tableLength = original.length;
                            mapped = new char[tableLength];
                            position = 0;
                        } else {
                            original = table;
                            tableLength = original.length;
                            mapped = new char[tableLength];
                            position = 0;
                        }
                        int loopFiller = 2 % 2;
                        while (true) {
                            switch (position < tableLength ? 25 : 81) {
                                case 25:
                                    mapped[position] = SimOperatorName.Companion.decodeTableChar(original[position]);
                                    position++;
                                    continue;
                                default:
                                    table = mapped;
                                    break decodeTable;
                            }
                        }
                    }
                default:
                    break;
            }
            char[] alphabet = table;
            char[] chars = new char[length];
            // offset + length must lie within the mapped table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(alphabet, offset, chars, 0, length);
            // The flags are null only when encoded was null. In that case the copied characters
            // pass through unchanged.
            if (null != flags) {
                char[] unmasked = new char[length];
                char previous = '\0';
                state.index = 0;
                while (state.index < length) {
                    // A flag of 1 selects combineChars and any other flag selects separateChars.
                    // Both take the previously produced character as their second argument.
                    switch (flags[state.index] == 1 ? 50 : 51) {
                        case 50:
                            {
                                unmasked[state.index] = JsonWebKeyPair.combineChars(chars[state.index], previous);
                                int loopFiller = 2 % 2;
                                break;
                            }
                        default:
                            unmasked[state.index] = Latitude.Companion.separateChars(chars[state.index], previous);
                            break;
                    }
                    // Each output character becomes the partner of the next one, so every step
                    // depends on all the steps before it.
                    previous = unmasked[state.index];
                    GroupIdentifierLevelOne.Companion.advanceIndex(state, state);
                }
                chars = unmasked;
            }
            switch (rotation > 0 ? 0 : 1) {
                case 1:
                    break;
                default:
                    {
                        int stepCounter = decodeCounterNext + 33;
                        decodeCounter = stepCounter % 128;
                        switch (stepCounter % 2 != 0 ? 0 : 1) {
                            case 1:
                                {
                                    // Rotates left by rotation places, so chars[i] becomes the old
                                    // chars[(i + rotation) % length]. For example, "abcde" with
                                    // rotation 2 becomes "cdeab".
                                    char[] rotated = new char[length];
                                    System.arraycopy(chars, 0, rotated, 0, length);
                                    System.arraycopy(rotated, 0, chars, length - rotation, rotation);
                                    System.arraycopy(rotated, rotation, chars, 0, length - rotation);
                                    break;
                                }
                            default:
                                {
                                    char[] rotated = new char[length];
                                    System.arraycopy(chars, 1, rotated, 1, length);
                                    System.arraycopy(rotated, 1, chars, length >>> rotation, rotation);
                                    System.arraycopy(rotated, rotation, chars, 1, length % rotation);
                                    break;
                                }
                        }
                        break;
                    }
            }
            reverseChars: switch (reverseOrder ? 38 : 3) {
                case 38:
                    {
                        int stepCounter = decodeCounterNext + 73;
                        decodeCounter = stepCounter % 128;
                        if (stepCounter % 2 != 0) {}
                        // Builds a reversed copy. For example, with length 4, position 0 takes old
                        // index 3 and position 3 takes old index 0.
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            switch (state.index < length ? 97 : 28) {
                                case 28:
                                    chars = reversed;
                                    break reverseChars;
                                default:
                                    {
                                        reversed[state.index] = chars[length - state.index - 1];
                                        state.index++;
                                        int innerCounter = decodeCounterNext + 79;
                                        decodeCounter = innerCounter % 128;
                                        if (innerCounter % 2 != 0) {}
                                        int loopFiller = 2 % 2;
                                        continue;
                                    }
                            }
                        }
                    }
                default:
                    break;
            }
            if (subtrahend > 0) {
                state.index = 0;
                while (state.index < length) {
                    int stepCounter = decodeCounterNext + 109;
                    decodeCounter = stepCounter % 128;
                    if (stepCounter % 2 != 0) {}
                    // The subtraction wraps modulo 65536 through the char cast. For example, 'A'
                    // (65) minus 1 becomes '@' (64).
                    chars[state.index] = (char) (chars[state.index] - offsets[2]);
                    state.index++;
                    int loopFiller = 2 % 2;
                }
            }
            output[0] = new String(chars);
        } catch (Throwable thrown) {
            // Checked exceptions, such as the UnsupportedEncodingException that getBytes declares,
            // pass through without being wrapped. The caller still sees the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int decodeCounter = 0;
    private static int decodeCounterNext = 1;

    static {
        controlCounter = 0;
        controlCounterNext = 1;
        charTable = new char[]{};
    }
}
