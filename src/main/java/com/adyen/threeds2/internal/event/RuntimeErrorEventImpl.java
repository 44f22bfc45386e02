/*
 * Holds an error code, message and details, set once in the constructor and returned unchanged by
 * the getters. toString joins two label strings with the code and the message. Each label is built
 * at runtime by decryptString from character arrays and values read from Android's
 * ViewConfiguration, TypedValue and View. decryptString XORs every input character with a value
 * that a CipherState and its helper methods produce from two working blocks. Every getter,
 * toString and decryptString also rewrites shared static counters.
 */
package com.adyen.threeds2.internal.event;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;

import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

/**
 * Implementation of an {@link RuntimeErrorEvent}
 */
public final class RuntimeErrorEventImpl implements RuntimeErrorEvent {
    /**
     * decryptString XORs keyLong, keyInt and keyChar with one long constant. keyLong equals that
     * constant, so its term cancels to zero.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    /**
     * stateB is assigned only here, so every counter derived from it below starts from 1.
     */
    private static int stateA;
    private static int stateB;
    // Initialize static state and key
    static {
        stateA = 0;
        stateB = 1;
        keyInt = -576751293;
        keyChar = (char) 0xdffd;
        keyLong = 0x7d237ddd4512dffdL;
    }

    /**
     * A code that identifies the nature of the error that occurred.
     */
    private final String errorCode;

    /**
     * A text description of the error that occurred.
     */
    private final String errorMessage;

    /**
     * Additional details about the error that occurred.
     */
    private final String additionalDetails;

    /**
     * Build an RuntimeErrorEventImplementation.
     *
     * @param errorCode         a code that identifies the nature of the error that occurred in the SDK environment
     * @param errorMessage      a text description of the error that occurred in the SDK environment
     * @param additionalDetails additional details about the error that occurred
     */
    public RuntimeErrorEventImpl(String errorCode, String errorMessage, String additionalDetails) {
        // No checks are made, so null arguments are stored and returned as they are.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.additionalDetails = additionalDetails;
    }

    @Override
    public final String getErrorCode() {
        int unused = 2 % 2;
        // With stateB at 1 the counter is 76, which is even. The switch therefore selects 1 and
        // the default branch returns errorCode.
        int counter = stateB + 75;
        stateA = counter % 128;
        String code;
        switch (counter % 2 != 0 ? 0 : 1) {
            case 0:
                code = errorCode;
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                code = errorCode;
                break;
        }
        int nextCounter = stateB + 3;
        stateA = nextCounter % 128;
        if (nextCounter % 2 != 0) {
        }
        return code;
    }

    @Override
    public final String getErrorMessage() {
        int unused = 2 % 2;
        // With stateB at 1 the counter is 86, which is even. The switch therefore selects 0 and
        // case 0 returns errorMessage.
        int counter = stateB + 85;
        stateA = counter % 128;
        String message;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 0:
                message = errorMessage;
                break;
            default:
                message = errorMessage;
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return message;
    }

    @Override
    public final String getAdditionalDetails() {
        int unused = 2 % 2;
        // With stateB at 1 the counter is 4, which is even. The switch therefore selects 79 and
        // that case returns additionalDetails.
        int counter = stateB + 3;
        stateA = counter % 128;
        String details;
        switch (counter % 2 != 0 ? 66 : 79) {
            case 79:
                details = additionalDetails;
                break;
            default:
                details = additionalDetails;
                try {
                    int zero = 40 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return details;
    }

    @Override
    public final String toString() {
        int unused = 2 % 2;
        // Decrypt the labels
        StringBuilder errorBuilder = new StringBuilder();
        // The timeout feeds the int seed as -1 plus its sign, so a positive timeout gives 0 and a
        // zero timeout gives -1.
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] encodedLabels = new Object[1];
        // decryptString writes its result into encodedLabels[0]. The second call reuses the same
        // array, so the first label must be appended before that call overwrites it.
        decryptString("",
                "\0"
                + "\0"
                + "\0"
                + (char) 0,
                "" + "", (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                -1 + (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1),
                        encodedLabels);
        errorBuilder = errorBuilder
            .append(((String) encodedLabels[0]).intern())
            .append(getErrorCode());
        // complexToFloat(0) is 0.0, so the char argument works out to 44531.
        // resolveSizeAndState(0, 0, 0) yields 0 for an unspecified spec, so the seed is
        // -1725254478.
        float complexValue = TypedValue.complexToFloat(0);
        decryptString("",
                "\0"
                + "\0"
                + "\0"
                + (char) 0,
                "" + "",
                (char) (44531 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)),
                -1725254478 + View.resolveSizeAndState(0, 0, 0),
                        encodedLabels);
        errorBuilder = errorBuilder.append(((String) encodedLabels[0]).intern());
        // The result is the first label, the code, the second label and then the message.
        // additionalDetails is not part of it.
        String errorDetails = errorBuilder.append(getErrorMessage()).toString();
        // With stateB at 1 the counter is 96, which is even, so the default branch returns the
        // built text.
        int counter = stateB + 95;
        stateA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int zero = 16 / 0;
                    return errorDetails;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return errorDetails;
        }
    }

    private static int sequenceIndex = 0;

    private static int sequenceStep = 1;

    /**
     * Going by the code, xorKey holds the characters that are decoded, and the output has the same
     * length as xorKey. cipherKey seeds the stream block, and resultKeyWithAccumulator seeds the
     * key block. The char is XORed into the first stream slot, and the int is added to the third
     * key slot. The decoded string is stored in out[0].
     */
    private static void decryptString(String xorKey, String resultKeyWithAccumulator,
                                      String cipherKey, char cipherWithAccumulator,
                                      int accumulatorWithSeed, Object[] out) {
        // Decode the string with a stream cipher
        Object cipherObj = cipherKey;
        Object keyObj = resultKeyWithAccumulator;
        Object inputObj = xorKey;
        Object[] outArray = out;
        int unused = 2 % 2;
        // A null argument stays null here and then throws NullPointerException when its length is
        // read below.
        if (cipherObj != null) {
            int counter = sequenceStep + 5;
            sequenceIndex = counter % 128;
            if (counter % 2 != 0) {
                cipherObj = ((String) cipherObj).toCharArray();
                try {
                    ((Object) null).hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                cipherObj = ((String) cipherObj).toCharArray();
            }
        }
        char[] cipherKeyChars = (char[]) cipherObj;
        if (keyObj != null) {
            int counter = sequenceIndex + 33;
            sequenceStep = counter % 128;
            if (counter % 2 == 0) {
            }
            keyObj = ((String) keyObj).toCharArray();
            int unusedRemainder = 2 % 2;
        }
        char[] keyChars = (char[]) keyObj;
        if (inputObj != null) {
            int counter = sequenceStep + 89;
            sequenceIndex = counter % 128;
            if (counter % 2 != 0) {
            }
            inputObj = ((String) inputObj).toCharArray();
        }
        char[] cipherChars = (char[]) inputObj;

        // Stream cipher state and buffers
        CipherState state = new CipherState();
        char[] streamBlock = new char[cipherKeyChars.length];
        char[] keyBlock = new char[keyChars.length];
        // The working copies are what the loop overwrites. cipherKey must have at least one char
        // and resultKeyWithAccumulator at least three, or the next two writes throw
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(cipherKeyChars, 0, streamBlock, 0, streamBlock.length);
        System.arraycopy(keyChars, 0, keyBlock, 0, keyBlock.length);
        streamBlock[0] ^= cipherWithAccumulator;
        keyBlock[2] += (char) accumulatorWithSeed;

        // Derive plaintext by XOR-ing with the cipher blocks and key material
        int length = cipherChars.length;
        char[] output = new char[length];

        state.position = 0;

        while (state.position < length) {
            int counter = sequenceStep + 61;
            sequenceIndex = counter % 128;
            if (counter % 2 != 0) {
            }
            // The helpers derive both indices from the state, and both indices must fall inside
            // the blocks.
            int keyIndex = ModeRingerStreamsAffected.Companion.nextKeyIndex(state);
            int position = DisplayMetricsDeviceParameter.nextBlockIndex(state);
            // The stream slot is read at position modulo 4, so the first four stream slots cycle.
            // mixState leaves its value in state.result.
            DeviceInformation.Companion.mixState(state, streamBlock[state.position % 4] * 32718, keyBlock[keyIndex]);
            keyBlock[position] = SDKAlreadyInitializedException.mixChar(streamBlock[position] * 32718, keyBlock[keyIndex]);
            streamBlock[position] = state.result;
            // The keyChar term narrows to 0, and the keyLong term is 0. The final casts keep only
            // the low 16 bits of the XOR of the input char, the stream slot and the keyInt term.
            output[state.position] = (char) (int) (cipherChars[state.position]
                ^ streamBlock[position]
                    ^ (keyLong ^ 0x7d237ddd4512dffdL)
                    ^ (int) (keyInt ^ 0x7d237ddd4512dffdL) ^ (char) (int) (keyChar
                        ^ 0x7d237ddd4512dffdL));
            state.position++;
            int nextCounter = sequenceIndex + 113;
            sequenceStep = nextCounter % 128;
            if (nextCounter % 2 == 0) {
            }
            int unusedRemainder = 2 % 2;
        }

        // Return decoded plaintext
        outArray[0] = new String(output);
    }
}
