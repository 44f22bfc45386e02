/*
 * Builds and checks locale strings made of a language, a separator and a country. getDefault joins
 * the default Locale's language and country around text from decodeString, and parseLocale splits
 * input on text decoded from the same encoded ints. validateNullable lets null through; any other
 * string must produce a Locale that hasLocaleParts accepts, or it throws InputError.LOCALE's
 * exception. decodeString unmasks key, which the static initializer sets through initKey. Most
 * methods also step the shared counters opaqueCounter and opaqueSeed, whose parity picks between
 * switch arms.
 */
package com.adyen.threeds2.internal.util;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import atd.decoder.BlockDecoderState;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.security.SecurityCheck;

import java.util.Locale;

/**
 * Helper class for locale manipulation for internal SDK use
 */
public final class LocaleHelper {
    /**
     * Masked key words. decodeString runs each one through decodeKeyWord into new arrays and reads
     * those copies, never this array's values directly.
     */
    private static int[] key;
    // Counters driving the opaque branches inserted by control-flow obfuscation
    private static int opaqueCounter;
    private static int opaqueSeed;
    /**
     * A separate counter pair, stepped only inside decodeString.
     */
    private static int decodeCounter = 0;
    private static int decodeSeed = 1;

    /**
     * Locale.getDefault supplies both parts, and either part can be an empty string; in that case
     * the result still contains the decoded separator, for example when the default locale has no
     * country.
     */
    public static String getDefault() {
        int zero = 2 % 2;
        Locale locale = Locale.getDefault();
        StringBuilder builder = new StringBuilder().append(locale.getLanguage());
        Object[] decoded;
        // decodeString writes its output into decoded[0], which the next line appends between
        // language and country.
        decodeString(new int[]{539068368, 1812346664}, 1 + KeyEvent.keyCodeFromString(""), decoded = new Object[1]);
        String result = builder.append(((String) decoded[0]).intern()).append(locale.getCountry()).toString();
        int step = opaqueCounter + 39;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {}
        return result;
    }

    /**
     * A null locale returns at once. Otherwise the string must parse to a Locale that passes
     * hasLocaleParts, or the method throws.
     */
    public static void validateNullable(String locale) throws InvalidInputException {
        int zero = 2 % 2;
        int step = opaqueCounter + 33;
        opaqueSeed = step % 128;
        switch (step % 2 == 0 ? 20 : 76) {
            case 20:
                try {
                    int length = ((Object[]) null).length;
                    if (locale == null) {
                        return;
                    }
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                if (locale == null) {
                    return;
                }
                break;
        }
        // A value that splits into four or more parts makes parseLocale return null, so
        // hasLocaleParts is false and the exception is thrown. An empty string splits into one
        // empty part and becomes Locale(""), which passes.
        switch (!hasLocaleParts(parseLocale(locale)) ? 0 : 1) {
            case 0:
                {
                    int nextStep = opaqueCounter + 23;
                    opaqueSeed = nextStep % 128;
                    switch (nextStep % 2 == 0 ? 1 : 0) {
                        case 1:
                            {
                                InvalidInputException exception = InputError.LOCALE.toInvalidInputException();
                                try {
                                    int length = ((Object[]) null).length;
                                    throw exception;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        default:
                            throw InputError.LOCALE.toInvalidInputException();
                    }
                }
            default:
                return;
        }
    }

    /**
     * Returns true for a non-null locale whose language and country are both non-null. Locale's
     * getters return empty strings rather than null, so in practice any non-null locale passes.
     */
    private static boolean hasLocaleParts(Locale locale) {
        int zero = 2 % 2;
        check: switch (locale != null ? 1 : 0) {
            case 0:
                break;
            default:
                {
                    int step = opaqueCounter + 9;
                    opaqueSeed = step % 128;
                    switch (step % 2 == 0 ? 40 : 47) {
                        case 47:
                            switch (locale.getLanguage() != null ? 0 : 1) {
                                case 1:
                                    break check;
                                default:
                                    break;
                            }
                            break;
                        default:
                            {
                                String language = locale.getLanguage();
                                try {
                                    ((Object) null).hashCode();
                                    if (language != null) {
                                        break;
                                    }
                                    break check;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                    }
                    if (locale.getCountry() != null) {
                        int nextStep = opaqueCounter + 91;
                        opaqueSeed = nextStep % 128;
                        // Both arms of this conditional are true, so parity does not change the
                        // result.
                        return nextStep % 2 == 0 ? true : true;
                    }
                    break;
                }
        }
        return false;
    }

    /**
     * Splits value with String.split, which treats the decoded text as a regular expression and
     * drops trailing empty strings. One to three parts map to Locale(language), Locale(language,
     * country) and Locale(language, country, variant); any other count returns null, and so does a
     * null value.
     */
    private static Locale parseLocale(String value) {
        int zero = 2 % 2;
        int step = opaqueSeed + 7;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {}
        switch (value == null ? 98 : 31) {
            case 31:
                {
                    Object[] decoded;
                    decodeString(new int[]{539068368, 1812346664}, 1 - View.MeasureSpec.makeMeasureSpec(0, 0), decoded = new Object[1]);
                    String[] parts;
                    // A string without the separator gives a single part holding the whole string,
                    // so it becomes a language-only Locale.
                    switch ((parts = value.split(((String) decoded[0]).intern())).length) {
                        case 1:
                            {
                                Locale locale = new Locale(parts[0]);
                                int nextStep = opaqueSeed + 109;
                                opaqueCounter = nextStep % 128;
                                if (nextStep % 2 != 0) {
                                    try {
                                        int quotient = 1 / 0;
                                        return locale;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                                return locale;
                            }
                        case 2:
                            return new Locale(parts[0], parts[1]);
                        case 3:
                            return new Locale(parts[0], parts[1], parts[2]);
                        default:
                            return null;
                    }
                }
            default:
                {
                    // The null-input path returns null on both parity arms.
                    int nextStep = opaqueSeed + 29;
                    opaqueCounter = nextStep % 128;
                    switch (nextStep % 2 != 0 ? 4 : 19) {
                        case 4:
                            try {
                                int length = ((Object[]) null).length;
                                return null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return null;
                    }
                }
        }
    }

    /**
     * Always throws, so the class is used only through its static members.
     */
    private LocaleHelper() {
        throw new NoConstructorException();
    }

    /**
     * Called from the static initializer, which sets key before any decodeString call can read it.
     */
    static void initKey() {
        key = new int[]{};
    }

    // Decodes an obfuscated string literal, given as pairs of encoded ints, and stores the result in out[0]
    private static void decodeString(int[] encoded, int length, Object[] out) {
        // Each pair of ints in encoded is one block. decoded holds two chars per input int, and
        // the returned string keeps only its first length chars.
        Object[] result = out;
        int zero = 2 % 2;
        int[] blocks = encoded;
        int count = length;
        BlockDecoderState state = new BlockDecoderState();
        char[] halves = new char[4];
        char[] decoded = new char[blocks.length * 2];
        int[] currentKey = LocaleHelper.key;
        // When key is non-null, its words are unmasked through decodeKeyWord into a new array that
        // replaces currentKey; that array only fixes the size of roundKeys.
        if (currentKey != null) {
            int step = decodeSeed + 9;
            decodeCounter = step % 128;
            int[] source;
            int size;
            int[] unmasked;
            int index;
            if (step % 2 != 0) {
                source = currentKey;
                size = source.length;
                unmasked = new int[size];
                index = 1;
            } else {
                source = currentKey;
                size = source.length;
                unmasked = new int[size];
                index = 0;
            }
            int padding = 2 % 2;
            while (true) {
                switch (index < size ? 0 : 1) {
                    case 0:
                        unmasked[index] = Device.Companion.decodeKeyWord(source[index]);
                        index++;
                        continue;
                    default:
                        currentKey = unmasked;
                        break;
                }
                break;
            }
        }
        // roundKeys receives a second unmasked copy of key, sized from the first. permuteKey is
        // called on it before the rounds and again after each block is written.
        int[] roundKeys = new int[currentKey.length];
        int[] keyCopy = LocaleHelper.key;
        if (keyCopy != null) {
            int step = decodeSeed + 65;
            decodeCounter = step % 128;
            if (step % 2 != 0) {}
            int[] source = keyCopy;
            int size = source.length;
            int[] unmasked = new int[size];
            for (int index = 0; index < size; index++) {
                unmasked[index] = Device.Companion.decodeKeyWord(source[index]);
            }
            keyCopy = unmasked;
        }
        System.arraycopy(keyCopy, 0, roundKeys, 0, roundKeys.length);
        state.blockIndex = 0;
        blockLoop: while (true) {
            switch (state.blockIndex < blocks.length ? 0 : 1) {
                case 1:
                    result[0] = new String(decoded, 0, count);
                    return;
                default:
                    {
                        int step = decodeSeed + 91;
                        decodeCounter = step % 128;
                        if (step % 2 != 0) {}
                        // Each int is split into its high and low 16-bit halves and rebuilt, so
                        // left ends up equal to the pair's first int and right to its second.
                        halves[0] = (char) (blocks[state.blockIndex] >> 16);
                        halves[1] = (char) blocks[state.blockIndex];
                        halves[2] = (char) (blocks[state.blockIndex + 1] >> 16);
                        halves[3] = (char) blocks[state.blockIndex + 1];
                        state.left = (halves[0] << 16) + halves[1];
                        state.right = (halves[2] << 16) + halves[3];
                        BlockDecoderState.permuteKey(roundKeys);
                        int round = 0;
                        // 16 Feistel rounds, then the final swap and whitening with the last two round keys
                        while (true) {
                            switch (round < 16 ? 1 : 0) {
                                case 0:
                                    {
                                        int previousLeft = state.left;
                                        state.left = state.right;
                                        state.right = previousLeft;
                                        state.right ^= roundKeys[16];
                                        state.left ^= roundKeys[17];
                                        int[] block = {state.left, state.right};
                                        // The output block goes back as four 16-bit chars, high
                                        // half first, starting at blockIndex * 2, which fits the
                                        // two chars per int that decoded was sized for.
                                        halves[0] = (char) (state.left >>> 16);
                                        halves[1] = (char) state.left;
                                        halves[2] = (char) (state.right >>> 16);
                                        halves[3] = (char) state.right;
                                        BlockDecoderState.permuteKey(roundKeys);
                                        decoded[state.blockIndex * 2] = halves[0];
                                        decoded[state.blockIndex * 2 + 1] = halves[1];
                                        decoded[state.blockIndex * 2 + 2] = halves[2];
                                        decoded[state.blockIndex * 2 + 3] = halves[3];
                                        // Nothing else here changes blockIndex, so the outer loop
                                        // depends on nextBlock to move on to the next pair.
                                        BluetoothDiscoverabilityTimeout.Companion.nextBlock(state, state);
                                        continue blockLoop;
                                    }
                                default:
                                    {
                                        // Each round XORs left with that round's key, derives the
                                        // new right from roundFunction and mixRound, and moves the
                                        // old right into left.
                                        state.left ^= roundKeys[round];
                                        int mixed = SecurityCheck.mixRound(state,
                                                BlockDecoderState.roundFunction(state.left), state, state);
                                        state.left = state.right;
                                        state.right = mixed;
                                        round++;
                                        continue;
                                    }
                            }
                        }
                    }
            }
        }
    }

    static {
        // The field initializers above run first, then initKey sets key before any method can call
        // decodeString. With the initial counters, step is 43, which is odd, so the arm that only
        // breaks is taken.
        opaqueCounter = 0;
        opaqueSeed = 1;
        initKey();
        TextUtils.indexOf("", "");
        int step = opaqueCounter + 43;
        opaqueSeed = step % 128;
        switch (step % 2 == 0 ? 24 : 84) {
            case 24:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }
}
