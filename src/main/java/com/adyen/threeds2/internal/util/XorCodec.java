/*
 * Masks a string by XOR with a random key of the same byte length. The Base64 forms of the key and
 * of the masked bytes are joined by a separator from the string table and Base64-encoded again.
 * decrypt splits the outer string, decodes both halves and XORs them back together.
 */
package com.adyen.threeds2.internal.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import app.text.strings.StringTable;

public final class XorCodec {

    private static final String STATIC_TEXT = StringTable.get(46);

    public static String encrypt(String input) {

        Base64Codec b64 = Base64Codec.getInstance();
        byte[] bytes = input.getBytes(b64.getCharset());

        // The key has one byte per input byte, so xor never reuses the key cyclically here.
        byte[] key = randomKey(bytes.length);
        byte[] xor = xor(bytes, key);

        String encodedKey = b64.encodeToString(key);
        String encodedXor = b64.encodeToString(xor);

        return b64.encodeString(encodedKey + StringTable.get(44) + encodedXor);
    }

    public static String decrypt(String encodedXor) {
        Base64Codec b64 = Base64Codec.getInstance();
        Charset c = b64.getCharset();

        String[] split = b64.decodeString(encodedXor).split(StringTable.get(45));
        String k = b64.decodeString(split[0]);
        String x = b64.decodeString(split[1]);

        // The output length is the key's length.
        return new String(xor(k.getBytes(c), x.getBytes(c)), c);
    }

    private static byte[] xor(byte[] key, byte[] value) {
        byte[] xor = new byte[key.length];

        for (int i = 0; i < key.length; i++) {
            // Output length follows the first argument, and a shorter second argument repeats; for
            // example, a length of 5 against 2 uses indexes 0,1,0,1,0.
            xor[i] = (byte) ((key[i]) ^ (value[i % value.length]));
        }

        return xor;
    }

    private static byte[] randomKey(int length) {
        byte[] key = new byte[length];
        SecureRandom r = new SecureRandom();
        r.nextBytes(key);

        for (int i = 0; i < key.length; i++) {
            // Folds each byte into 0..126: -5 gives 5, and -128 gives 128 % 127 = 1.
            key[i] = (byte) (Math.abs(key[i]) % 127);
        }

        return key;
    }

}
