/*
 * Reads and writes string values in an app-private SharedPreferences file whose name is fixed per
 * instance. newInstance(String) uses the given name. The no-argument factory and a null name both
 * build the name through decrypt. A static initializer sets three static key fields before any
 * static method can run, and decrypt XORs every output char with values derived from them.
 */
package com.adyen.threeds2.internal.persistence;

import android.content.Context;

import atd.cipher.DecryptionState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

/**
 * Persistent Manager implementation using {@link android.content.SharedPreferences}
 *
 */
public final class PreferencesManager implements PersistenceManager {

    /**
     * Final, so each instance reads and writes exactly one preferences file.
     */
    private final String preferencesFileName;

    /**
     * keyLong, keyInt and keyChar are written only by initCipherKeys and read only by decrypt.
     */
    private static long keyLong;

    private static int keyInt;

    private static char keyChar;

    public static PreferencesManager newInstance() {
        // decrypt reports its output through a one-element array, so the name is read back from
        // result[0]. It is interned so equal names share one String instance.
        Object[] result = new Object[1];
        decrypt("", "\0\0\0\0", "", (char) 0, 0, result);
        return newInstance(((String) result[0]).intern());
    }

    public static PreferencesManager newInstance(final String preferencesFileName) {
        return new PreferencesManager(preferencesFileName);
    }

    private PreferencesManager(final String prefId) {
        String fileName;
        // A null name falls back to the same decrypt call that the no-argument factory makes.
        if (prefId != null) {
            fileName = prefId;
        } else {
            Object[] result = new Object[1];
            decrypt("", "\0\0\0\0", "", (char) 0, 0, result);
            fileName = ((String) result[0]).intern();
        }
        preferencesFileName = fileName;
    }

    @Override
    public final String getValue(final Context context, final String key) {
        // getString returns null when the key has never been stored.
        return context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public final void setValue(final Context context, final String key, final String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so it does not block the caller and reports no failure.
        context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void initCipherKeys() {
        keyInt = 1158864893;
        keyChar = '\u9c6c';
        keyLong = 9017189268225974269L;
    }

    /**
     * Decodes an obfuscated string with the given keys and stores it in {@code result[0]}.
     */
    private static void decrypt(String data, String secondKey, String firstKey, char firstKeyMask,
                                int secondKeyOffset, Object[] result) {
        char[] firstKeyChars = firstKey != null ? firstKey.toCharArray() : null;
        char[] secondKeyChars = secondKey != null ? secondKey.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;

        DecryptionState state = new DecryptionState();
        // The loop rewrites key characters as it goes. Working on copies keeps those changes local
        // to this call.
        char[] firstKeyCopy = new char[firstKeyChars.length];
        char[] secondKeyCopy = new char[secondKeyChars.length];
        System.arraycopy(firstKeyChars, 0, firstKeyCopy, 0, firstKeyCopy.length);
        System.arraycopy(secondKeyChars, 0, secondKeyCopy, 0, secondKeyCopy.length);
        // The mask and offset change the starting keys, so the same key strings give different
        // output for different mask and offset values.
        firstKeyCopy[0] ^= firstKeyMask;
        secondKeyCopy[2] += (char) secondKeyOffset;

        int length = dataChars.length;
        char[] decrypted = new char[length];
        state.index = 0;
        // Each step updates both key copies and the shared state, so a character's key depends on
        // every earlier step. Characters must therefore be handled strictly in index order.
        while (state.index < length) {
            int previousIndex = ModeRingerStreamsAffected.Companion.nextKeyIndex(state);
            int currentIndex = DisplayMetricsDeviceParameter.currentKeyIndex(state);
            DeviceInformation.Companion.mixKey(state, firstKeyCopy[state.index % 4] * 32718, secondKeyCopy[previousIndex]);
            secondKeyCopy[currentIndex] = SDKAlreadyInitializedException.combineKey(firstKeyCopy[currentIndex] * 32718, secondKeyCopy[previousIndex]);
            // The value computed by mixKey into state replaces the first-key slot that the XOR
            // below reads.
            firstKeyCopy[currentIndex] = state.value;
            // XOR with the data char and three fixed terms from the static keys. Casting the
            // result to char keeps only its low 16 bits.
            decrypted[state.index] = (char) (int) (dataChars[state.index] ^ firstKeyCopy[currentIndex]
                    ^ (keyLong ^ 0x7d237ddd4512dffdL)
                    ^ (int) (keyInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (keyChar ^ 0x7d237ddd4512dffdL));
            state.index++;
        }
        result[0] = new String(decrypted);
    }

    static {
        // Runs once, when the class is initialized, before any factory call can reach decrypt.
        initCipherKeys();
    }

}
