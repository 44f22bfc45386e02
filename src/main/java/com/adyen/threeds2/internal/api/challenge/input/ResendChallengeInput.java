/*
 * Describes a challenge input whose name is decoded at construction and whose value starts as the
 * name of BooleanType.Y. isValid accepts a value only when BooleanType.of recognises it.
 * decodeString produces names by XORing each input character with a rolling key. It updates the
 * key character by character from two seed arrays through helper mix functions, then applies a
 * fixed mask term built from the three static fields.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.view.View;
import android.widget.ExpandableListView;

import atd.cipher.DecodeCursor;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

public class ResendChallengeInput extends ChallengeInput{

    /**
     * The static block sets these three masks; decodeString combines them into one term XORed into
     * every output character.
     */
    private static long longMask;
    private static int intMask;
    private static char charMask;

    static {
        intMask = 1158864893;
        charMask = '\udffd';
        longMask = -6595592983120314731L;
    }

    /**
     * Both decodeName arguments are arithmetic on constants plus platform calls, giving the char
     * mask and the counter offset for decodeString.
     */
    public ResendChallengeInput() {
        super(decodeName((char) (50156 - ExpandableListView.getPackedPositionGroup(0L)), 1664559950 + View.combineMeasuredStates(0, 0)), BooleanType.Y.name());
    }

    private static String decodeName(char c, int i) {
        Object[] result = new Object[1];
        decodeString("", "", "", c, i, result);
        return ((String) result[0]).intern();
    }

    /**
     * True exactly when BooleanType.of returns a non-null type for the string.
     */
    private static boolean isBooleanValue(String s) {
        if (BooleanType.of(s) != null) {
        	return true;
        }
        return false;
    }

    @Override
    final boolean isValid(Object value) {
        boolean isBooleanValue = isBooleanValue((String) value);

        return isBooleanValue;
    }

    // Decodes a string with a rolling key derived from the two seeds and stores it in result[0].
    private static void decodeString(String encoded, String counterSeed, String keySeed, char keyMask, int counterOffset, Object[] result) {
        // keySeed and counterSeed must be non-null. keys needs at least four entries, because it
        // is indexed by cursor.index % 4, and counters needs at least three.
        char[] keySeedChars = keySeed != null ? keySeed.toCharArray() : null;
        char[] counterSeedChars = counterSeed != null ? counterSeed.toCharArray() : null;
        char[] input = encoded != null ? encoded.toCharArray() : null;
        DecodeCursor cursor = new DecodeCursor();
        char[] keys = new char[keySeedChars.length];
        char[] counters = new char[counterSeedChars.length];
        System.arraycopy(keySeedChars, 0, keys, 0, keys.length);
        System.arraycopy(counterSeedChars, 0, counters, 0, counters.length);
        // The seeds are perturbed once before the loop: the first key by keyMask and the third
        // counter by counterOffset.
        keys[0] ^= keyMask;
        counters[2] += (char) counterOffset;
        int length = input.length;
        char[] output = new char[length];
        cursor.index = 0;
        while (cursor.index < length) {
            int readSlot = ModeRingerStreamsAffected.Companion.readSlot(cursor);
            int writeSlot = DisplayMetricsDeviceParameter.writeSlot(cursor);
            // mixKey leaves its result in cursor.value, which becomes keys[writeSlot], so each
            // character's key depends on every earlier step.
            DeviceInformation.Companion.mixKey(cursor, keys[cursor.index % 4] * 32718, counters[readSlot]);
            counters[writeSlot] = SDKAlreadyInitializedException.mixChar(keys[writeSlot] * 32718, counters[readSlot]);
            keys[writeSlot] = cursor.value;
            // The output has the input's length. Each character is the input XOR the freshly
            // updated key XOR the same fixed mask term.
            output[cursor.index] = (char) (int) (input[cursor.index] ^ keys[writeSlot]
                    ^ (longMask ^ 0x7d237ddd4512dffdL) ^ (int) (intMask ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (charMask ^ 0x7d237ddd4512dffdL));
            cursor.index++;
        }
        result[0] = new String(output);
    }

}
