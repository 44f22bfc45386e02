/*
 * Implements JWE key management with RSA-OAEP: it generates a fresh random content encryption key
 * and wraps it under the recipient's RSA public key. createContentEncryptionKey uses a
 * KeyGenerator sized by the content algorithm. encryptKey runs a Cipher in wrap mode with one
 * shared OAEPParameterSpec, which the static initializer builds with MGF1 over SHA-256. The
 * algorithm name, the digest names and the cipher transformation are built at run time by
 * decodeString from the static char table, so initCharTable must run before any decode. Crypto
 * exceptions reach callers as CRYPTO_FAILURE SDK runtime exceptions.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import runtime.state.CharCursor;

import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;
import com.adyen.threeds2.internal.jose.jwk.RsaJsonWebKey;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

final class RsaOaepKeyAlgorithm extends KeyEncryptionAlgorithm {
    /**
     * Built once during class initialization and passed to every encryptKey call;
     * OAEPParameterSpec is immutable, so sharing it across calls and threads does not let one call
     * change another.
     */
    private static final OAEPParameterSpec oaepParameterSpec;
    /**
     * Encoded source for every decoded name; decodeString maps a copy of it on each call and never
     * writes back into this array.
     */
    private static char[] charTable;
    /**
     * Counters kept below 128 by the step arithmetic in each method; the parity of each step picks
     * which switch branch runs, and they are updated without synchronization.
     */
    private static int branchState;
    private static int branchToggle;
    private static int decodeState = 0;
    private static int decodeToggle = 1;

    static {
        branchState = 0;
        branchToggle = 1;
        // Runs before the two decodeString calls below, because decodeString copies chars out of
        // charTable.
        initCharTable();
        Object[] digestResult;
        decodeString(new int[]{}, true, "", digestResult = new Object[1]);
        String digestName = ((String) digestResult[0]).intern();
        Object[] mgfResult;
        decodeString(new int[]{}, true, "", mgfResult = new Object[1]);
        // The digest and the mask-generation function name both come from decoded strings, while
        // the MGF1 digest is fixed to SHA-256 and the label source is the default empty PSource.
        oaepParameterSpec = new OAEPParameterSpec(digestName, ((String) mgfResult[0]).intern(), MGF1ParameterSpec.SHA256,
                PSource.PSpecified.DEFAULT);
        int step = branchState + 3;
        branchToggle = step % 128;
        if (step % 2 == 0) {}
    }

    @Override
    public final String getName() {
        int i = 2 % 2;
        int step = branchToggle + 109;
        branchState = step % 128;
        if (step % 2 != 0) {}
        Object[] result;
        decodeString(new int[]{}, false, "", result = new Object[1]);
        String name = ((String) result[0]).intern();
        int nextStep = branchState + 89;
        branchToggle = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return name;
    }

    /**
     * Uses the JWK only for its type check; the key it returns comes from a random generator and
     * is independent of the recipient's RSA key, which is applied later in encryptKey.
     */
    @Override
    public final ContentEncryptionKey createContentEncryptionKey(JWEHeader jweHeader, JsonWebKey jsonWebKey) {
        int i = 2 % 2;
        int step = branchState + 35;
        branchToggle = step % 128;
        ContentEncryptionKey key;
        switch (step % 2 == 0 ? 47 : 7) {
            case 7:
                // Rejects a non-RSA JWK before any key is generated, so no key material is made
                // for a mismatched recipient.
                JsonWebKey.assertKeyType(jsonWebKey, RsaJsonWebKey.class);
                key = createContentEncryptionKey(jweHeader.getContentEncryptionAlgorithm());
                break;
            default:
                JsonWebKey.assertKeyType(jsonWebKey, RsaJsonWebKey.class);
                key = createContentEncryptionKey(jweHeader.getContentEncryptionAlgorithm());
                try {
                    int trap = 85 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int nextStep = branchToggle + 107;
        branchState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 14 : 78) {
            case 78:
                return key;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return key;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Asks a KeyGenerator for the algorithm's key family and initializes it with the algorithm's
     * bit size; for example, a 256-bit algorithm yields a 32-byte random SecretKey, which is
     * wrapped together with its algorithm.
     */
    @Override
    public final ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm contentEncryptionAlgorithm) {
        int i = 2 % 2;
        ContentEncryptionKey key;
        try {
            KeyGenerator keyGenerator;
            (keyGenerator = KeyGenerator.getInstance(contentEncryptionAlgorithm.getKeyAlgorithm()))
                    .init(contentEncryptionAlgorithm.getKeyBitSize());
            SecretKey secretKey = keyGenerator.generateKey();
            key = new ContentEncryptionKey(secretKey, contentEncryptionAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown key algorithm is not returned as a checked exception; it becomes an SDK
            // runtime exception that keeps the cause.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int step = branchState + 35;
        branchToggle = step % 128;
        switch (step % 2 == 0 ? 22 : 40) {
            case 22:
                try {
                    int length = ((Object[]) null).length;
                    return key;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return key;
        }
    }

    /**
     * Wraps the content key's bytes under the RSA public key, so only the holder of the matching
     * private key can unwrap them; the result is the encrypted-key part of a JWE.
     */
    @Override
    public final byte[] encryptKey(ContentEncryptionKey contentEncryptionKey, RSAPublicKey publicKey)
            throws SDKRuntimeException {
        int i = 2 % 2;
        int step = branchToggle + 119;
        branchState = step % 128;
        GeneralSecurityException failure;
        switch (step % 2 != 0 ? 86 : 49) {
            case 49:
                try {
                    Object[] result;
                    // Decodes the cipher transformation name on each call instead of caching it.
                    decodeString(new int[]{}, false,
                            "",
                            result = new Object[1]);
                    Cipher cipher;
                    // mode 3 is Cipher.WRAP_MODE
                    (cipher = Cipher.getInstance(((String) result[0]).intern())).init(3, publicKey, oaepParameterSpec);
                    // The wrapped bytes are returned directly; the loop after the switch runs only
                    // if one of the caught exceptions set failure.
                    return cipher.wrap(contentEncryptionKey);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException caught) {
                    // Holds the exception so that the single throw after the switch handles
                    // failures from either branch in the same way.
                    failure = caught;
                    break;
                }
            default:
                try {
                    Object[] result;
                    decodeString(new int[]{}, true,
                            "",
                            result = new Object[1]);
                    Cipher cipher;
                    (cipher = Cipher.getInstance(((String) result[0]).intern())).init(3, publicKey, oaepParameterSpec);
                    return cipher.wrap(contentEncryptionKey);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException caught) {
                    failure = caught;
                    break;
                }
        }
        // Only reached after a caught exception, so failure is always set here.
        throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(failure);
    }

    // Fills the table from which the class's names are decoded.
    static void initCharTable() {
        // Every later decodeString call reads this array.
        charTable = new char[]{};
    }

    // Decodes a string from the char table: params hold offset, length, shift and rotation.
    private static void decodeString(int[] params, boolean reverse, String mask, Object[] out) {
        // Decoding runs in order: map the whole table, copy a slice, optionally chain it through
        // the mask, rotate, optionally reverse, then subtract the shift; changing this order
        // changes the output.
        try {
            Object maskSource = mask;
            int i = 2 % 2;
            if (maskSource != null) {
                // The mask string is turned into bytes with a named charset; an unknown name
                // raises UnsupportedEncodingException, and the outer catch rethrows it unchecked.
                maskSource = ((String) maskSource).getBytes("");
            }
            byte[] maskBytes = (byte[]) maskSource;
            CharCursor cursor = new CharCursor();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                // Maps into a new array, so each call maps the full table again and charTable
                // keeps its original contents.
                char[] decodedTable = new char[tableLength];
                int index = 0;
                while (index < tableLength) {
                    decodedTable[index] = SimOperatorName.Companion.decodeTableChar(table[index]);
                    index++;
                    int step = decodeToggle + 111;
                    decodeState = step % 128;
                    if (step % 2 != 0) {}
                    int unused = 2 % 2;
                }
                table = decodedTable;
                int step = decodeState + 125;
                decodeToggle = step % 128;
                if (step % 2 == 0) {}
                int unused = 2 % 2;
            }
            char[] chars = new char[length];
            // Throws IndexOutOfBoundsException when offset plus length runs past the table's end.
            System.arraycopy(table, offset, chars, 0, length);
            if (null != maskBytes) {
                int step = decodeState + 23;
                decodeToggle = step % 128;
                char[] chained;
                char previous;
                if (step % 2 == 0) {
                    chained = new char[length];
                    previous = '\0';
                    cursor.position = 0;
                } else {
                    chained = new char[length];
                    previous = '\0';
                    cursor.position = 0;
                }
                while (true) {
                    switch (cursor.position < length ? 1 : 0) {
                        case 0:
                            chars = chained;
                            break;
                        default:
                            {
                                int loopStep = decodeState + 57;
                                decodeToggle = loopStep % 128;
                                if (loopStep % 2 == 0) {}
                                // A mask byte of 1 selects the flagged chaining rule; any other
                                // value selects the plain rule. Each output char depends on the
                                // previous output char, starting from '\0'.
                                if (maskBytes[cursor.position] == 1) {
                                    chained[cursor.position] = JsonWebKeyPair.chainCharFlagged(chars[cursor.position], previous);
                                } else {
                                    chained[cursor.position] = Latitude.Companion.chainCharPlain(chars[cursor.position], previous);
                                }
                                previous = chained[cursor.position];
                                GroupIdentifierLevelOne.Companion.advanceCharCursor(cursor, cursor);
                                int nextStep = decodeToggle + 11;
                                decodeState = nextStep % 128;
                                if (nextStep % 2 != 0) {}
                                int unused = 2 % 2;
                                continue;
                            }
                    }
                    break;
                }
            }
            // Rotates left by rotation; for example, with length 5 and rotation 2, "abcde" becomes
            // "cdeab", because copy[0..2) moves to positions 3 and 4 and copy[2..5) moves to the
            // front.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
                int step = decodeToggle + 121;
                decodeState = step % 128;
                switch (step % 2 != 0 ? 1 : 0) {
                    case 1:
                        {
                            int unused = 5 << 5;
                            break;
                        }
                    default:
                        {
                            int unused = 2 % 2;
                            break;
                        }
                }
            }
            switch (reverse ? 2 : 99) {
                case 2:
                    {
                        char[] reversed = new char[length];
                        cursor.position = 0;
                        while (cursor.position < length) {
                            int step = decodeToggle + 73;
                            decodeState = step % 128;
                            if (step % 2 != 0) {
                                reversed[cursor.position] = chars[length % cursor.position - 1];
                                cursor.position >>= 0;
                                continue;
                            }
                            // Mirrors the index; for example, with length 4, position 0 reads
                            // chars[3] and position 3 reads chars[0].
                            reversed[cursor.position] = chars[length - cursor.position - 1];
                            cursor.position++;
                        }
                        chars = reversed;
                        break;
                    }
                default:
                    break;
            }
            if (shift > 0) {
                cursor.position = 0;
                while (cursor.position < length) {
                    // Subtracts the same shift from every char; for example, a char with code 100
                    // and a shift of 3 becomes code 97.
                    chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                    cursor.position++;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Rethrows any failure, including checked ones, without wrapping it, so callers see
            // the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked at run time, so the original Throwable is
     * thrown as is even though the method declares no checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
