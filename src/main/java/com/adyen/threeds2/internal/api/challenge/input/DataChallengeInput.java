/*
 * Base class for free-text inputs: it pairs a decoded field name with the entered text, and a
 * value counts as valid only when it is a non-empty String. The name is produced by decode. decode
 * copies a four-character seed and a key array, perturbs the copies with a mask and an offset, and
 * then decodes each character. Each step updates a CharCipherState through helper calls, writes
 * the result back into both copies, and XORs the character with the new seed value and three fixed
 * masks.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.text.TextUtils;
import android.view.View;

import strings.cipher.CharCipherState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

public abstract class DataChallengeInput extends ChallengeInput {

    /**
     * Stored masked; each mask is XORed with the same constant inside decode before use.
     */
    private static long maskLong;
    private static int maskInt;
    private static char maskChar;

    // Counters that drive the obfuscated branch checks.
    private static int branchIndex;
    private static int branchSeed;
    private static int decodeIndex = 0;
    private static int decodeSeed = 1;

    public DataChallengeInput(String input) {
        super(dataName(), input);
    }

    private static String dataName() {
        Object[] result = new Object[1];
        decode("",
                "\0\0\0\0", "", (char) (3849 - TextUtils.getTrimmedLength("")),
                View.resolveSizeAndState(0, 0, 0), result);
        return ((String) result[0]).intern();
    }

    private static boolean hasText(String str) {
        // TextUtils.isEmpty treats null like "", so both give false.
        if (TextUtils.isEmpty(str)) {
            int next = branchIndex + 61;
            branchSeed = next % 128;
            return false;
        }
        int next = branchIndex + 119;
        branchSeed = next % 128;
        return true;
    }

    @Override
    final boolean isValid(Object str) {
        int next = branchSeed + 113;
        branchIndex = next % 128;
        // A null value passes the cast and is rejected; a non-String value throws
        // ClassCastException.
        boolean valid = hasText((String) str);
        if (next % 2 != 0) {
            ((Object) null).hashCode();
        }
        return valid;
    }

    // Decodes an obfuscated string into out[0] using a rolling key.
    private static void decode(String data, String keyChars, String seedChars, char mask, int offset, Object[] out) {
        int first = decodeSeed + 51;
        decodeIndex = first % 128;
        char[] seed = null;
        if (seedChars != null) {
            int next = decodeIndex + 31;
            decodeSeed = next % 128;
            seed = seedChars.toCharArray();
            if (next % 2 == 0) {
                ((Object) null).hashCode();
            }
        }
        char[] key = null;
        if (keyChars != null) {
            int next = decodeIndex + 67;
            decodeSeed = next % 128;
            key = keyChars.toCharArray();
            if (next % 2 == 0) {
                int trap = 86 / 0;
            }
        }
        char[] chars = null;
        if (data != null) {
            chars = data.toCharArray();
        }
        CharCipherState state = new CharCipherState();
        // Working on copies keeps each call from altering the caller's arrays, so repeated calls
        // start from the same inputs.
        char[] seedCopy = new char[seed.length];
        char[] keyCopy = new char[key.length];
        System.arraycopy(seed, 0, seedCopy, 0, seedCopy.length);
        System.arraycopy(key, 0, keyCopy, 0, keyCopy.length);
        // The seed must hold at least four characters, because seedCopy is indexed by state.index
        // % 4. The key must hold at least three, because of the keyCopy[2] adjustment.
        seedCopy[0] ^= mask;
        keyCopy[2] += (char) offset;
        int length = chars.length;
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            int keyIndex = ModeRingerStreamsAffected.Companion.nextKeyIndex(state);
            int seedIndex = DisplayMetricsDeviceParameter.nextSeedIndex(state);
            // The same seed multiplier, 32718, is applied in both mixing calls; their results feed
            // the next character's key and seed.
            DeviceInformation.Companion.mixState(state, seedCopy[state.index % 4] * 32718, keyCopy[keyIndex]);
            keyCopy[seedIndex] = SDKAlreadyInitializedException.mixKey(seedCopy[seedIndex] * 32718, keyCopy[keyIndex]);
            seedCopy[seedIndex] = state.value;
            // Each decoded char is the input char XORed with the updated seed value and the three
            // unmasked constants, then narrowed to 16 bits.
            decoded[state.index] = (char) (int) (chars[state.index] ^ seedCopy[seedIndex]
                    ^ (maskLong ^ 0x7d237ddd4512dffdL) ^ (int) (maskInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (maskChar ^ 0x7d237ddd4512dffdL));
            state.index++;
        }
        out[0] = new String(decoded);
    }

    static {
        branchIndex = 0;
        branchSeed = 1;
        // Masks are assigned here, before any instance can call decode through dataName.
        maskInt = 1158864893;
        maskChar = '\u8b58';
        maskLong = 9017189268225974269L;
    }
}
