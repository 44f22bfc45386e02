/*
 * Implements JWE direct key agreement with a shared symmetric key: the content encryption key is
 * the leading bytes of the shared key, cut to the content algorithm's key size. The header-and-JWK
 * overload checks that the JWK is a shared key and then hands its encoded bytes and the header's
 * algorithm to the byte-array overload. getName builds the algorithm name at run time with
 * decodeString, which reads the char table and the long key that the static initializer sets
 * through initCharTable. No random key is generated and nothing is wrapped.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import runtime.state.ArrayCursor;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.jose.jwk.SharedJsonWebKey;

import java.util.Arrays;

final class SharedKeyDirectAlgorithm extends DirectKeyAlgorithm {
    private static char[] charTable;
    /**
     * Mixed into every decoded value together with the table char, its position and the caller's
     * key char.
     */
    private static long tableKey;
    private static int branchState;
    private static int branchToggle;

    /**
     * The offset and length come from platform calls, and the length is always three more than the
     * offset; the key char comes from a TextUtils.indexOf result.
     */
    @Override
    public final String getName() {
        int i = 2 % 2;
        int step = branchState + 111;
        branchToggle = step % 128;
        if (step % 2 == 0) {}
        Object[] result;
        decodeString(ViewConfiguration.getScrollBarFadeDuration() >> 16, 3 + (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (char) TextUtils.indexOf("", "", 0, 0), result = new Object[1]);
        String name = ((String) result[0]).intern();
        int nextStep = branchState + 89;
        branchToggle = nextStep % 128;
        switch (nextStep % 2 == 0 ? 55 : 10) {
            case 10:
                return name;
            default:
                try {
                    ((Object) null).hashCode();
                    return name;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Takes the content algorithm from the JWE header and the key bytes from the shared JWK.
     */
    @Override
    public final ContentEncryptionKey createContentEncryptionKey(JWEHeader jweHeader, JsonWebKey jsonWebKey) {
        int i = 2 % 2;
        int step = branchState + 79;
        branchToggle = step % 128;
        ContentEncryptionKey key;
        switch (step % 2 == 0 ? 11 : 39) {
            case 11:
                // The type check comes before the cast to SharedJsonWebKey on the next line.
                JsonWebKey.assertKeyType(jsonWebKey, SharedJsonWebKey.class);
                key = createContentEncryptionKey(jweHeader.getContentEncryptionAlgorithm(),
                        ((SharedJsonWebKey) jsonWebKey).getEncoded());
                try {
                    int trap = 3 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                JsonWebKey.assertKeyType(jsonWebKey, SharedJsonWebKey.class);
                key = createContentEncryptionKey(jweHeader.getContentEncryptionAlgorithm(),
                        ((SharedJsonWebKey) jsonWebKey).getEncoded());
                break;
        }
        int nextStep = branchToggle + 113;
        branchState = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return key;
    }

    /**
     * The shared key's bytes become the content key directly.
     */
    @Override
    public final ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm encryptionAlgorithm,
            byte[] encodedKey) {
        int i = 2 % 2;
        // Keeps the first keyBitSize/8 bytes; for example, a 128-bit algorithm with a 32-byte
        // shared key takes bytes 0 to 15. A shorter shared key is padded with zero bytes by
        // copyOfRange, and a null one throws NullPointerException.
        byte[] keyBytes = Arrays.copyOfRange(encodedKey, 0, encryptionAlgorithm.getKeyBitSize() / 8);
        ContentEncryptionKey key = new ContentEncryptionKey(keyBytes, encryptionAlgorithm);
        int step = branchState + 87;
        branchToggle = step % 128;
        if (step % 2 == 0) {}
        return key;
    }

    // Fills the table and key from which the class's names are decoded.
    static void initCharTable() {
        // Sets both inputs decodeString depends on, so this must run before any name is decoded.
        tableKey = 1450257351414605480L;
        charTable = new char[]{};
    }

    // Decodes length chars of the table starting at offset into out[0].
    private static void decodeString(int offset, int length, char key, Object[] out) {
        // Works in two passes: it first computes one long per position, then narrows each long to
        // a char and builds the String placed in out[0].
        int i = 2 % 2;
        ArrayCursor cursor = new ArrayCursor();
        long[] values = new long[length];
        cursor.position = 0;
        while (true) {
            switch (cursor.position < length ? 0 : 1) {
                case 0:
                    {
                        int step = decodeState + 39;
                        decodeToggle = step % 128;
                        if (step % 2 == 0) {
                            values[cursor.position] = SecureSettings.decodeTableValue(ChallengeResult.Error.mapTableChar(charTable[offset
                                    >>> cursor.position]),
                                    cursor.position, tableKey, key);
                            GetAvailableLocales.Companion.advanceArrayCursor(cursor, cursor);
                            continue;
                        }
                        // Each value depends on the mapped table char at offset plus position, the
                        // position itself, tableKey and the key char, so the same table char
                        // decodes differently at different positions.
                        values[cursor.position] = SecureSettings.decodeTableValue(ChallengeResult.Error.mapTableChar(charTable[offset
                                + cursor.position]),
                                cursor.position, tableKey, key);
                        GetAvailableLocales.Companion.advanceArrayCursor(cursor, cursor);
                        continue;
                    }
                default:
                    {
                        char[] chars = new char[values.length];
                        cursor.position = 0;
                        int step = decodeState + 9;
                        decodeToggle = step % 128;
                        if (step % 2 == 0) {}
                        int unused = 2 % 2;
                        while (true) {
                            switch (cursor.position < length ? 9 : 5) {
                                case 5:
                                    {
                                        String decoded = new String(chars);
                                        int nextStep = decodeToggle + 87;
                                        decodeState = nextStep % 128;
                                        if (nextStep % 2 != 0) {}
                                        out[0] = decoded;
                                        return;
                                    }
                                default:
                                    // The cast to int and then to char keeps only the low 16 bits
                                    // of each long.
                                    chars[cursor.position] = (char) (int) values[cursor.position];
                                    GetAvailableLocales.Companion.advanceArrayCursor(cursor, cursor);
                                    continue;
                            }
                        }
                    }
            }
        }
    }

    /**
     * These initializers come before the static block in the source, so they are already set when
     * that block runs.
     */
    private static int decodeState = 0;
    private static int decodeToggle = 1;

    static {
        branchState = 0;
        branchToggle = 1;
        // Fills charTable and tableKey before any getName call can reach decodeString.
        initCharTable();
        KeyEvent.getDeadChar(0, 0);
        ExpandableListView.getPackedPositionGroup(0L);
        KeyEvent.normalizeMetaState(0);
        int step = branchState + 93;
        branchToggle = step % 128;
        switch (step % 2 == 0 ? 12 : 7) {
            case 7:
                break;
            default:
                try {
                    int trap = 73 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
}
