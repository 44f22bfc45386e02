/*
 * Registry of the three key management algorithms, built once in the static initializer and shared
 * by every caller. forName maps an algorithm name to one of these instances by comparing it with
 * each instance's getName in a fixed order. A name that matches none raises
 * IllegalArgumentException, with a message produced by a private block decoder. The decoder splits
 * 32-bit words into 64-bit blocks and runs each block through sixteen Feistel rounds with subkeys
 * mapped from a static schedule.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import android.graphics.Color;

import decoding.state.BlockDecodeState;

import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.security.SecurityCheck;

/**
 * Cannot be instantiated; callers use the static fields and forName.
 */
public final class KeyManagementAlgorithms {
    /**
     * The three fields are created once and never reassigned, so forName always hands back these
     * same instances.
     */
    public static final DirectKeyAlgorithm DIRECT;
    public static final KeyAgreementAlgorithm ECDH_ES;
    public static final KeyEncryptionAlgorithm RSA_OAEP_256;
    /**
     * Word table that decode passes through mapKeyWord to form its subkeys; initDecoder sets it to
     * an empty array.
     */
    private static int[] keySchedule;
    // Opaque branch counters.
    private static int flowCheck;
    private static int flowState;
    private static int decodeState = 0;
    private static int decodeCheck = 1;

    static {
        flowCheck = 0;
        flowState = 1;
        // initDecoder runs before the algorithm instances are created.
        initDecoder();
        DIRECT = new SharedKeyDirectAlgorithm();
        ECDH_ES = new EcdhEsKeyAgreementAlgorithm();
        RSA_OAEP_256 = new RsaOaepKeyAlgorithm();
        int next = flowState + 17;
        flowCheck = next % 128;
        if (next % 2 != 0) {}
    }

    /**
     * Compares the name with DIRECT, then ECDH_ES, then RSA_OAEP_256, using
     * getName().equals(name), and the first match wins; a null name matches none and ends in the
     * exception.
     */
    public static KeyManagementAlgorithm forName(String name) {
        int ignored = 2 % 2;
        int next = flowState + 9;
        flowCheck = next % 128;
        if (next % 2 != 0) {}
        switch (DIRECT.getName().equals(name) ? 0 : 1) {
            case 0:
                return DIRECT;
            default:
                switch (ECDH_ES.getName().equals(name) ? 0 : 1) {
                    case 0:
                        {
                            int step = flowState + 117;
                            flowCheck = step % 128;
                            if (step % 2 != 0) {}
                            return ECDH_ES;
                        }
                    default:
                        switch (RSA_OAEP_256.getName().equals(name) ? 1 : 0) {
                            case 1:
                                {
                                    KeyEncryptionAlgorithm algorithm = RSA_OAEP_256;
                                    int step = flowState + 31;
                                    flowCheck = step % 128;
                                    if (step % 2 != 0) {}
                                    return algorithm;
                                }
                            default:
                                {
                                    Object[] out;
                                    // Color.blue(0) is 0, so the message length passed is 38
                                    // characters.
                                    decode(new int[]{}, 38 + Color.blue(0), out = new Object[1]);
                                    throw new IllegalArgumentException(((String) out[0]).intern());
                                }
                        }
                }
        }
    }

    /**
     * Throws on every call, including reflective ones, so no instance can be created.
     */
    private KeyManagementAlgorithms() {
        throw new NoConstructorException();
    }

    static void initDecoder() {
        keySchedule = new int[]{};
    }

    // Decodes an obfuscated string into out[0].
    private static void decode(int[] codes, int length, Object[] out) {
        Object[] result = out;
        int ignored = 2 % 2;
        int[] blocks = codes;
        int outputLength = length;
        BlockDecodeState state = new BlockDecodeState();
        char[] halves = new char[4];
        // Each 32-bit input word yields two 16-bit chars, so output has twice as many slots as
        // there are words.
        char[] output = new char[blocks.length * 2];
        int[] schedule = KeyManagementAlgorithms.keySchedule;
        // The schedule words are passed through mapKeyWord into a new array, and the static table
        // is never written.
        switch (schedule != null ? 0 : 1) {
            case 0:
                {
                    int[] source = schedule;
                    int count = source.length;
                    int[] mapped = new int[count];
                    int position = 0;
                    int next = decodeState + 113;
                    decodeCheck = next % 128;
                    if (next % 2 == 0) {}
                    int ignoredMod = 2 % 2;
                    while (position < count) {
                        mapped[position] = Device.Companion.mapKeyWord(source[position]);
                        position++;
                        int ignoredStep = 2 % 2;
                    }
                    schedule = mapped;
                    break;
                }
            default:
                break;
        }
        // subkeys has the schedule's length and is filled from a second mapped copy, so the rounds
        // work on a private array.
        int[] subkeys = new int[schedule.length];
        int[] copySource = KeyManagementAlgorithms.keySchedule;
        switch (copySource != null ? 1 : 0) {
            case 1:
                {
                    int[] source = copySource;
                    int count = source.length;
                    int[] mapped = new int[count];
                    int position = 0;
                    while (position < count) {
                        int next = decodeCheck + 105;
                        decodeState = next % 128;
                        if (next % 2 != 0) {
                            mapped[position] = Device.Companion.mapKeyWord(source[position]);
                            position *= 0;
                            continue;
                        }
                        mapped[position] = Device.Companion.mapKeyWord(source[position]);
                        position++;
                    }
                    copySource = mapped;
                    break;
                }
            default:
                break;
        }
        System.arraycopy(copySource, 0, subkeys, 0, subkeys.length);
        state.index = 0;
        blockLoop: while (true) {
            switch (state.index < blocks.length ? 96 : 59) {
                case 96:
                    {
                        // Two consecutive words form one 64-bit block, and each word is split into
                        // high and low 16-bit halves; for example, the word 0x00410042 gives
                        // halves 0x0041 and 0x0042.
                        halves[0] = (char) (blocks[state.index] >> 16);
                        halves[1] = (char) blocks[state.index];
                        halves[2] = (char) (blocks[state.index + 1] >> 16);
                        halves[3] = (char) blocks[state.index + 1];
                        // The halves are joined back into 32-bit left and right values for the
                        // rounds.
                        state.left = (halves[0] << 16) + halves[1];
                        state.right = (halves[2] << 16) + halves[3];
                        BlockDecodeState.reverseSubkeys(subkeys);
                        int round = 0;
                        while (true) {
                            // Sixteen rounds: left is XORed with that round's subkey, mixed
                            // through roundFunction and mixRound, and the two halves swap.
                            switch (round < 16 ? 82 : 52) {
                                case 82:
                                    {
                                        state.left ^= subkeys[round];
                                        int mixed = SecurityCheck.mixRound(state,
                                                BlockDecodeState.roundFunction(state.left), state, state);
                                        state.left = state.right;
                                        state.right = mixed;
                                        round++;
                                        continue;
                                    }
                                default:
                                    {
                                        // After the rounds the last swap is undone and subkeys 16
                                        // and 17 are XORed in, so the schedule must hold at least
                                        // 18 words.
                                        int left = state.left;
                                        state.left = state.right;
                                        state.right = left;
                                        state.right ^= subkeys[16];
                                        state.left ^= subkeys[17];
                                        int[] block = {state.left, state.right};
                                        halves[0] = (char) (state.left >>> 16);
                                        halves[1] = (char) state.left;
                                        halves[2] = (char) (state.right >>> 16);
                                        halves[3] = (char) state.right;
                                        // reverseSubkeys is called again after the block, pairing
                                        // with the call before the rounds.
                                        BlockDecodeState.reverseSubkeys(subkeys);
                                        // The four halves are written at twice the block index, so
                                        // a block starting at word i fills chars 2i through 2i+3.
                                        output[state.index * 2] = halves[0];
                                        output[state.index * 2 + 1] = halves[1];
                                        output[state.index * 2 + 2] = halves[2];
                                        output[state.index * 2 + 3] = halves[3];
                                        // advanceBlock moves state.index to the next block, and
                                        // the outer loop then tests it against blocks.length.
                                        BluetoothDiscoverabilityTimeout.Companion.advanceBlock(state, state);
                                        continue blockLoop;
                                    }
                            }
                        }
                    }
                default:
                    // Only the first length chars are kept, which drops any trailing slots left by
                    // the last block.
                    result[0] = new String(output, 0, outputLength);
                    return;
            }
        }
    }
}
