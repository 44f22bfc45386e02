package com.adyen.threeds2.internal.util;

import android.view.ViewConfiguration;

import atd.decoding.DecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.nio.charset.Charset;
import java.util.Random;

public final class StringObfuscator {
    /**
     * Masked table that decodeInto unmasks char by char into a fresh copy on each call; the stored
     * array itself is not changed there.
     */
    private static char[] alphabet;
    /**
     * Raw value passed to deriveKey; the derived value is subtracted from every char looked up in
     * the table.
     */
    private static int key;
    /**
     * Selects which input decodeInto reads, but the byte branch is tested first, so while
     * useByteIndex is true this flag has no effect.
     */
    private static boolean useCharIndex;
    private static boolean useByteIndex;

    static {
        // Runs before any method can reach decodeInto, so the fields it reads are set by then.
        initTables();
        ViewConfiguration.getTouchSlop();
    }

    private StringObfuscator() {
        // Static-only utility; any attempt to instantiate it fails.
        throw new NoConstructorException();
    }

    public static String obfuscate(String stringToObfuscate) {
        Base64 base64 = Base64.get();
        byte[] bytesToObfuscate = stringToObfuscate.getBytes(base64.getCharset());
        byte[] randomBytes = randomBytes(bytesToObfuscate.length);
        byte[] obfuscatedBytes = xorBytes(bytesToObfuscate, randomBytes);

        String randomPartB64 = base64.encodeToString(randomBytes);
        String obfuscatedPartB64 = base64.encodeToString(obfuscatedBytes);

        // Separator placed between the two encoded parts
        Object[] separatorHolder = new Object[1];
        // decodeInto returns nothing, so its result comes back through a one-slot array.
        decodeInto(127 - (ViewConfiguration.getPressedStateDuration() >> 16), null, null, "\u0081", separatorHolder);
        String separator = ((String) separatorHolder[0]).intern();

        // The outer encoding wraps both parts and the separator, so the result is a single Base64
        // string.
        return base64.encodeToString(randomPartB64 + separator + obfuscatedPartB64);
    }

    public static String deobfuscate(String obfuscateString) {
        Base64 base64 = Base64.get();
        Charset charset = base64.getCharset();

        String partsB64 = base64.decodeToString(obfuscateString);

        Object[] separatorHolder = new Object[1];
        decodeInto(127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), null, null, "\u0081", separatorHolder);
        // split treats the separator as a regular expression; if fewer than two parts come back,
        // parts[1] throws ArrayIndexOutOfBoundsException.
        String[] parts = partsB64.split(((String) separatorHolder[0]).intern());

        String randomPart = base64.decodeToString(parts[0]);
        String obfuscatePart = base64.decodeToString(parts[1]);

        byte[] randomBytes = randomPart.getBytes(charset);
        byte[] obfuscateBytes = obfuscatePart.getBytes(charset);

        // XOR is its own inverse and both parts have the same length, so each byte meets its own
        // random byte again, e.g. 0x41 ^ 0x2A = 0x6B and 0x6B ^ 0x2A = 0x41.
        byte[] xoredBytes = xorBytes(randomBytes, obfuscateBytes);
        String deobfuscatedString = new String(xoredBytes, charset);
        return deobfuscatedString;
    }

    /**
     * Result length comes from the first operand; the second is reused cyclically through i %
     * length, e.g. lengths 5 and 3 pair indices 0,1,2,0,1. An empty second operand with a
     * non-empty first throws ArithmeticException.
     */
    private static byte[] xorBytes(byte[] operand1Bytes, byte[] operand2Bytes) {
        byte[] xoredBytes = new byte[operand1Bytes.length];

        for (int i = 0; i < operand1Bytes.length; i++) {
            xoredBytes[i] = (byte) (operand1Bytes[i] ^ operand2Bytes[i % operand2Bytes.length]);
        }
        return xoredBytes;
    }

    private static byte[] randomBytes(int len) {
        byte[] b = new byte[len];
        Random random = new Random(System.currentTimeMillis());
        random.nextBytes(b);
        for (int i = 0; i < b.length; i++) {
            // Folds each byte into 0..126: Math.abs works on the promoted int, so -128 becomes 128
            // and then 1, and 127 becomes 0.
            b[i] = (byte) (Math.abs(b[i]) % 127);
        }
        return b;
    }

    /**
     * Package-private and reassigns every table field, so calling it again restores the values
     * decodeInto expects.
     */
    static void initTables() {
        key = -864192826;
        useCharIndex = true;
        useByteIndex = true;
        alphabet = new char[]{'\u7686'};
    }

    // Decodes an encoded literal through the alphabet table and stores the result in stringHolder[0].
    private static void decodeInto(int factor, int[] intInput, String textInput, String byteInput, Object[] stringHolder) {
        try {
            byte[] byteInputBytes = null;
            if (byteInput != null) {
                // ISO-8859-1 maps each char up to U+00FF to exactly one byte, so the byte count
                // equals the char count; Java bytes are signed, so chars from U+0080 up give
                // negative values before factor is added.
                byteInputBytes = byteInput.getBytes("ISO-8859-1");
            }
            char[] textInputChars = null;
            if (textInput != null) {
                textInputChars = textInput.toCharArray();
            }
            DecodeState state = new DecodeState();
            char[] alphabetArray = StringObfuscator.alphabet;
            if (alphabetArray != null) {
                int length = alphabetArray.length;
                char[] alphabetArrayCopy = new char[length];
                for (int i = 0; i < length; i++) {
                    // Unmasked into a copy so the static table keeps its stored form for later
                    // calls.
                    alphabetArrayCopy[i] = IsEnhancedPowerReportingSupported.Companion.unmaskChar(alphabetArray[i]);
                }
                alphabetArray = alphabetArrayCopy;
            }
            int keyValue = ChallengeResult.Completed.deriveKey(key);
            // With the flags set by initTables this byteInput branch is the one taken; the others
            // are reached only if the flags change.
            if (useByteIndex) {
                state.length = byteInputBytes.length;
                char[] decoded = new char[state.length];
                state.position = 0;
                while (state.position < state.length) {
                    // Input is read from its last element backwards, so decoded[0] comes from the
                    // final byte; each element plus factor indexes the unmasked table, and
                    // keyValue is subtracted from the char found.
                    decoded[state.position] = (char) (alphabetArray[byteInputBytes[state.length - 1 - state.position] + factor] - keyValue);
                    // The loop ends only once this call moves state.position up to state.length.
                    DeviceParametersKt.advance(state, state);
                }
                stringHolder[0] = new String(decoded);
                return;
            }
            if (useCharIndex) {
                state.length = textInputChars.length;
                char[] decoded = new char[state.length];
                state.position = 0;
                while (state.position < state.length) {
                    decoded[state.position] = (char) (alphabetArray[textInputChars[state.length - 1 - state.position] - factor] - keyValue);
                    DeviceParametersKt.advance(state, state);
                }
                stringHolder[0] = new String(decoded);
                return;
            }
            // Reached only when both flags are false; this branch steps position itself instead of
            // calling advance.
            state.length = intInput.length;
            char[] decoded = new char[state.length];
            state.position = 0;
            while (state.position < state.length) {
                decoded[state.position] = (char) (alphabetArray[intInput[state.length - 1 - state.position] - factor] - keyValue);
                state.position++;
            }
            stringHolder[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Rethrows the original throwable as is, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
