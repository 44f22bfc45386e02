/*
 * Implements a SigningAlgorithm whose name and algorithm string come from decode, which splits
 * encoded characters into pairs and maps them through a square character table. createSignature
 * gets a new java.security.Signature from AdyenProvider.INSTANCE on each call, and sign and verify
 * drive it through init, update and sign or verify over the whole input at once. tableChars and
 * keyChar hold the table and its side length in masked form; initTables sets them from the static
 * initializer, and decode unmasks a copy of the table on every call. The static counters advance
 * modulo 128 on each call, and the parity of each sum chooses between branches.
 */
package com.adyen.threeds2.internal.jose.jwa.signing;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import support.cipher.PairCipherState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.jose.util.AdyenProvider;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Signing algorithm registered as {@link SigningAlgorithms#PS256}, backed by {@link AdyenProvider}.
 */
final class Ps256SigningAlgorithm extends SigningAlgorithm {
    /**
     * Masked table and side length; decode passes each char through
     * InitializeResult.Failure.decodeChar and reads the result as size rows of size chars.
     */
    private static char[] tableChars;
    private static char keyChar;
    private static int counterA;
    private static int counterB;

    @Override
    public final String getName() {
        int zero = 2 % 2;
        // For example, with counterB at 1, next is 38, which is even, so the default branch
        // labelled 47 runs.
        int next = counterB + 37;
        counterA = next % 128;
        String name;
        switch (next % 2 != 0 ? 54 : 47) {
            case 54:
                {
                    Object[] result;
                    // The length argument, not the encoded string's length, sets the size of the
                    // output, so the encoded text must hold at least that many chars.
                    decode("", (byte) (74 >>> MotionEvent.axisFromString("")),
                            2 / View.resolveSize(1, 1), result = new Object[1]);
                    // Interning returns one canonical String for equal names across calls.
                    name = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    Object[] result;
                    decode("", (byte) (93 + MotionEvent.axisFromString("")),
                            5 + View.resolveSize(0, 0), result = new Object[1]);
                    name = ((String) result[0]).intern();
                    break;
                }
        }
        return name;
    }

    @Override
    public final byte[] sign(final byte[] input,
                             final PrivateKey privateKey
    ) throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterA + 111;
        counterB = next % 128;
        byte[] signed;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                {
                    // A new Signature per call keeps the init/update/sign state of one signing
                    // apart from any other call.
                    Signature signature;
                    (signature = createSignature()).initSign(privateKey);
                    signature.update(input);
                    // sign() returns the signature bytes and resets the object; it is not reused,
                    // since the next call creates its own.
                    signed = signature.sign();
                    try {
                        int trap = 61 / 0;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    Signature signature;
                    (signature = createSignature()).initSign(privateKey);
                    signature.update(input);
                    signed = signature.sign();
                    break;
                }
        }
        // counterA is moved on from counterB here so that the next call sees a different branch
        // parity.
        int after = counterB + 55;
        counterA = after % 128;
        switch (after % 2 != 0 ? 0 : 1) {
            case 1:
                return signed;
            default:
                try {
                    ((Object) null).hashCode();
                    return signed;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final boolean verify(final byte[] signature,
                                final byte[] input,
                                final PublicKey publicKey
    ) throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterA + 93;
        counterB = next % 128;
        if (next % 2 == 0) {}
        // Verification also builds its own Signature; a mismatch returns false, while malformed
        // signature bytes may raise SignatureException instead.
        Signature verifier;
        (verifier = createSignature()).initVerify(publicKey);
        verifier.update(input);
        boolean verified = verifier.verify(signature);
        int after = counterA + 41;
        counterB = after % 128;
        if (after % 2 == 0) {}
        return verified;
    }

    private static Signature createSignature() throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterB + 55;
        counterA = next % 128;
        if (next % 2 != 0) {}
        Object[] result;
        decode("",
                (byte) (25 + View.combineMeasuredStates(0, 0)), 18 + (byte) KeyEvent.getModifierMetaStateMask(),
                result = new Object[1]);
        // Passing AdyenProvider.INSTANCE bypasses the installed provider list, so that provider
        // alone must support the decoded name, or getInstance throws NoSuchAlgorithmException.
        Signature instance = Signature.getInstance(((String) result[0]).intern(), AdyenProvider.INSTANCE);
        int after = counterA + 111;
        counterB = after % 128;
        if (after % 2 == 0) {}
        return instance;
    }

    /**
     * Stores the masked size char and table; it runs from the static initializer, which completes
     * before decode can read them.
     */
    static void initTables() {
        keyChar = '\ue6ef';
        tableChars = new char[]{};
    }

    /**
     * Decodes an obfuscated string pairwise through a character table and stores it in {@code result[0]}.
     */
    private static void decode(String encoded, byte shift, int length, Object[] result) {
        Object encodedValue = encoded;
        Object[] output = result;
        int zero = 2 % 2;
        int entry = stateB + 5;
        stateA = entry % 128;
        convert: {
            if (entry % 2 != 0) {
                try {
                    ((Object) null).hashCode();
                    if (encodedValue == null) {
                        break convert;
                    }
                } catch (Throwable e) {
                    throw e;
                }
                // The encoded string is turned into a char array only when it is non-null.
                encodedValue = ((String) encodedValue).toCharArray();
            } else if (encodedValue != null) {
                encodedValue = ((String) encodedValue).toCharArray();
            }
        }
        char[] encodedChars = (char[]) encodedValue;
        byte shiftValue = shift;
        int count = length;
        PairCipherState state = new PairCipherState();
        // The table is unmasked into a new array each call, so the static tableChars stays masked;
        // when the table is null it is used as it is.
        char[] table = tableChars;
        switch (table != null ? 53 : 77) {
            case 77:
                break;
            default:
                {
                    int tableStep = stateB + 103;
                    stateA = tableStep % 128;
                    char[] source;
                    int tableLength;
                    char[] unmasked;
                    int position;
                    if (tableStep % 2 != 0) {
                        source = table;
                        tableLength = source.length;
                        unmasked = new char[tableLength];
                        position = 0;
                    } else {
                        source = table;
                        tableLength = source.length;
                        unmasked = new char[tableLength];
                        position = 0;
                    }
                    for (; position < tableLength; position++) {
                        unmasked[position] = InitializeResult.Failure.decodeChar(source[position]);
                    }
                    table = unmasked;
                    break;
                }
        }
        char[] square = table;
        int remaining = count;
        // size is the side of the square, and every lookup below reads square[row * size +
        // column].
        char size = InitializeResult.Failure.decodeChar(keyChar);
        byte delta = shiftValue;
        char[] input = encodedChars;
        char[] decoded = new char[remaining];
        // An odd count leaves the last char without a partner, so it is decoded alone by
        // subtracting the shift. For count 5, remaining drops to 4, decoded[4] = input[4] - delta,
        // and the pairs (0,1) and (2,3) follow.
        if (remaining % 2 != 0) {
            int oddStep = stateB + 93;
            stateA = oddStep % 128;
            if (oddStep % 2 != 0) {}
            remaining--;
            decoded[remaining] = (char) (input[remaining] - delta);
        }
        // Pairs are processed only when at least two chars remain; after the odd step remaining is
        // even, so state.index + 1 always stays inside the range.
        switch (remaining > 1 ? 1 : 0) {
            case 0:
                break;
            default:
                {
                    int pairStep = stateB + 55;
                    stateA = pairStep % 128;
                    if (pairStep % 2 != 0) {}
                    state.index = 0;
                    while (state.index < remaining) {
                        state.first = input[state.index];
                        state.second = input[state.index + 1];
                        // A pair of two equal chars skips the table entirely, and each char is
                        // shifted down by delta.
                        switch (state.first == state.second ? 0 : 1) {
                            case 0:
                                {
                                    int sameStep = stateB + 9;
                                    stateA = sameStep % 128;
                                    if (sameStep % 2 != 0) {
                                        decoded[state.index] = (char) (state.first + delta);
                                        decoded[state.index << 0] = (char) (state.second - delta);
                                        break;
                                    }
                                    decoded[state.index] = (char) (state.first - delta);
                                    decoded[state.index + 1] = (char) (state.second - delta);
                                    break;
                                }
                            default:
                                // Unequal pairs are placed in the square; the value from
                                // computeColumn is compared with state.secondColumn to detect a
                                // pair that shares a column.
                                switch (TextAutoCaps.Companion.computeColumn(state, state, size, state, state, size,
                                        state, state, size, state, state, size, state) == state.secondColumn ? 1 : 0) {
                                    case 1:
                                        {
                                            int firstIndex = ((GetExternalStorageState.Companion) null)
                                                    .computeIndex(state, state, size, size, state, state, size, size,
                                                            state, size, state);
                                            // Both cell indexes are row * size + column offsets
                                            // into the unmasked square, with the first one taken
                                            // from computeIndex.
                                            int secondIndex = state.secondRow * size + state.secondColumn;
                                            decoded[state.index] = square[firstIndex];
                                            decoded[state.index + 1] = square[secondIndex];
                                            int sameColumnZero = 2 % 2;
                                            break;
                                        }
                                    default:
                                        switch (state.firstRow == state.secondRow ? 15 : 57) {
                                            case 57:
                                                {
                                                    // Pairs on different rows and columns swap columns,
                                                    // taking the other corners of their rectangle. For
                                                    // size 5, cells at (1,3) and (4,0) give indexes
                                                    // 1*5+0=5 and 4*5+3=23.
                                                    int firstIndex = state.firstRow * size + state.secondColumn;
                                                    int secondIndex = state.secondRow * size
                                                            + state.firstColumn;
                                                    decoded[state.index] = square[firstIndex];
                                                    decoded[state.index + 1] = square[secondIndex];
                                                    break;
                                                }
                                            default:
                                                {
                                                    // Pairs on one row step each column one place left
                                                    // and wrap around; adding size - 1 before % size
                                                    // keeps the value non-negative, so for size 5 column
                                                    // 0 becomes (0+4)%5=4 and column 3 becomes 2.
                                                    state.firstColumn = (state.firstColumn + size - 1) % size;
                                                    state.secondColumn = (state.secondColumn + size - 1) % size;
                                                    int firstIndex = state.firstRow * size + state.firstColumn;
                                                    int secondIndex = state.secondRow * size
                                                            + state.secondColumn;
                                                    decoded[state.index] = square[firstIndex];
                                                    decoded[state.index + 1] = square[secondIndex];
                                                    int sameRowZero = 2 % 2;
                                                    break;
                                                }
                                        }
                                        break;
                                }
                                break;
                        }
                        // Moves on by a whole pair, matching the two chars written per pass.
                        state.index += 2;
                    }
                    break;
                }
        }
        // Every output char, the unpaired last one included, is XORed with 0x359a as the final
        // step before the String is built.
        for (int position = 0; position < decoded.length; position++) {
            decoded[position] ^= 0x359a;
        }
        String text = new String(decoded);
        int exitStep = stateB + 97;
        stateA = exitStep % 128;
        if (exitStep % 2 != 0) {}
        // The caller passes a one-element array and reads the string from index 0 straight after
        // the call.
        output[0] = text;
    }

    /**
     * Counters used only by decode; static initializers run in source order, so these are set
     * before the static block below.
     */
    private static int stateA = 0;
    private static int stateB = 1;

    static {
        // The counters start at 0 and 1, and initTables fills the masked table and size before any
        // decode call can read them.
        counterA = 0;
        counterB = 1;
        initTables();
        ViewConfiguration.getScrollFriction();
        android.os.Process.getGidForName("");
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getPressedStateDuration();
        int start = counterA + 35;
        counterB = start % 128;
        switch (start % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int trap = 94 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }
}
