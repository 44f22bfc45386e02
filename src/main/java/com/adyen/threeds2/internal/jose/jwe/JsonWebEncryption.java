/*
 * Holds the five pieces of a JWE message in compact form (header, encrypted key, initialization
 * vector, encrypted payload and authentication tag) and converts between them and a single string.
 * fromCompactRepresentation splits the input on a separator rebuilt by decode and wraps each piece
 * in its own part type. toCompactRepresentation formats the parts' Base64 strings back into one
 * string, using a pattern also rebuilt by decode. destroy releases each part and nulls its field,
 * after which the getters return null. The static counters are shared by all instances and updated
 * by many methods; the static initializer runs initConstants so the table, key seed and input
 * flags are set before any decode call.
 */
package com.adyen.threeds2.internal.jose.jwe;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import atd.util.DecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import java.util.Locale;

public final class JsonWebEncryption {
    /**
     * Each part is set once by the constructor and cleared to null by destroy; no method here
     * replaces a part with another value.
     */
    private JWEAuthenticationTag authenticationTag;
    private JWEEncryptedKey encryptedKey;
    private JWEInitializationVector initializationVector;
    private JWEEncryptedPayload encryptedPayload;
    private JWEHeader header;
    /**
     * Set by initConstants; decode builds a mapped copy of it on every call, so decode never
     * writes to this static array itself.
     */
    private static char[] charTable;
    /**
     * Passed to keyFromSeed on each decode call; the result is subtracted from every character
     * looked up in the table.
     */
    private static int keySeed;
    /**
     * These two flags choose decode's input: byte input when useByteInput is true, otherwise char
     * input when useCharInput is true, otherwise the int array.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    // Counters that only drive the control-flow branches
    private static int branchState;
    /**
     * Starts at 1 from the static initializer; each update takes a sum modulo 128, so the counters
     * stay within 0..127, e.g. 1 + 81 = 82 and 82 % 128 = 82.
     */
    private static int branchSeed;

    /**
     * Requires exactly five pieces and builds an instance from them by position; any other count
     * ends in an exception built from CRYPTO_FAILURE. The pieces are only wrapped here, not
     * decrypted.
     */
    public static JsonWebEncryption fromCompactRepresentation(String encryptedData) throws ThreeDS2ChallengeException {
        int ignored = 2 % 2;
        Object[] result;
        // The offset is 128 plus the return value of axisFromString on an empty string; decode
        // hands the separator back through result[0].
        decode(128 + MotionEvent.axisFromString(""), null, null, "", result = new Object[1]);
        String[] parts;
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings, so an input whose last piece is empty yields fewer than five parts and is
        // rejected.
        switch ((parts = encryptedData.split(((String) result[0]).intern())).length != 5 ? 0 : 1) {
            case 0: {
                // Both branches build their exception from CRYPTO_FAILURE; the counter update only
                // decides which branch runs.
                int next = branchSeed + 81;
                branchState = next % 128;
                switch (next % 2 != 0 ? 0 : 1) {
                    case 1:
                        throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
                    default: {
                        SDKRuntimeException exception = SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
                        try {
                            int length = ((Object[]) null).length;
                            throw exception;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                }
            }
            default: {
                // Pieces are taken by index in compact order, and toCompactRepresentation writes
                // them back in the same order, so the two methods must stay in step.
                JWEHeader jWEHeader = new JWEHeader(parts[0]);
                JWEEncryptedKey jWEEncryptedKey = new JWEEncryptedKey(parts[1]);
                JWEInitializationVector jWEInitializationVector = new JWEInitializationVector(parts[2]);
                JWEEncryptedPayload jWEEncryptedPayload = new JWEEncryptedPayload(parts[3]);
                JWEAuthenticationTag jWEAuthenticationTag = new JWEAuthenticationTag(parts[4]);
                JsonWebEncryption abbr = new JsonWebEncryption(jWEHeader, jWEEncryptedKey, jWEInitializationVector, jWEEncryptedPayload, jWEAuthenticationTag);
                // With branchState at 0 this gives 39, so branchSeed becomes 39; the empty if has
                // no effect on the returned instance.
                int next = branchState + 39;
                branchSeed = next % 128;
                if (next % 2 == 0) {}
                return abbr;
            }
        }
    }

    /**
     * Stores the parts as given with no null checks; toCompactRepresentation calls toBase64String
     * on every part, so each must be non-null before that call.
     */
    JsonWebEncryption(JWEHeader jWEHeader, JWEEncryptedKey jWEEncryptedKey, JWEInitializationVector jWEInitializationVector, JWEEncryptedPayload jWEEncryptedPayload, JWEAuthenticationTag jWEAuthenticationTag) {
        this.header = jWEHeader;
        this.encryptedKey = jWEEncryptedKey;
        this.initializationVector = jWEInitializationVector;
        this.encryptedPayload = jWEEncryptedPayload;
        this.authenticationTag = jWEAuthenticationTag;
    }

    /**
     * Joins the five Base64 strings with a pattern rebuilt by decode; formatting under Locale.US
     * keeps the output the same whatever the device locale is.
     */
    public final String toCompactRepresentation() {
        int ignored = 2 % 2;
        int next = branchSeed + 109;
        branchState = next % 128;
        if (next % 2 != 0) {}
        Locale locale = Locale.US;
        Object[] result;
        // The offset is 126 minus the result of TextUtils.indexOf on an empty string; the format
        // pattern comes back through result[0].
        decode(126 - TextUtils.indexOf("", '0', 0, 0), null, null,
                "",
                result = new Object[1]);
        // Arguments follow the same order that fromCompactRepresentation reads: header, encrypted
        // key, initialization vector, payload, tag.
        String str = String.format(locale, ((String) result[0]).intern(), this.header.toBase64String(),
                this.encryptedKey.toBase64String(), this.initializationVector.toBase64String(),
                this.encryptedPayload.toBase64String(), this.authenticationTag.toBase64String());
        int after = branchState + 81;
        branchSeed = after % 128;
        switch (after % 2 == 0 ? 94 : 14) {
            case 14:
                return str;
            default:
                try {
                    int quotient = 60 / 0;
                    return str;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Each part is destroyed only when non-null and its field is then nulled, so a second call
     * finds every field null and does nothing.
     */
    public final void destroy() {
        int ignored = 2 % 2;
        switch (this.header != null ? 84 : 53) {
            case 84:
                this.header.destroy();
                this.header = null;
                break;
            default:
                break;
        }
        // Only this branch touches the shared counters, so destroy moves them only when an
        // encrypted key is still present.
        if (this.encryptedKey != null) {
            int next = branchSeed + 93;
            branchState = next % 128;
            switch (next % 2 != 0 ? 0 : 1) {
                case 1:
                    this.encryptedKey.destroy();
                    this.encryptedKey = null;
                    break;
                default:
                    this.encryptedKey.destroy();
                    this.encryptedKey = null;
                    try {
                        int quotient = 6 / 0;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
            int after = branchState + 15;
            branchSeed = after % 128;
            switch (after % 2 == 0 ? 0 : 1) {
                case 0: {
                    int difference = 3 - 2;
                    break;
                }
                default: {
                    int remainder = 2 % 2;
                    break;
                }
            }
        }
        // Same null check as the other parts, so a part that was never set or was already cleared
        // is skipped.
        if (this.initializationVector != null) {
            this.initializationVector.destroy();
            this.initializationVector = null;
        }
        if (this.encryptedPayload != null) {
            this.encryptedPayload.destroy();
            this.encryptedPayload = null;
        }
        switch (this.authenticationTag != null ? 33 : 13) {
            case 13:
                break;
            default: {
                this.authenticationTag.destroy();
                this.authenticationTag = null;
                int remainder = 2 % 2;
                break;
            }
        }
    }

    /**
     * Returns the stored header, or null once destroy has run; the counter update does not change
     * which value is returned.
     */
    public final JWEHeader getHeader() {
        int ignored = 2 % 2;
        int next = branchSeed + 59;
        branchState = next % 128;
        JWEHeader jWEHeader;
        switch (next % 2 != 0 ? 0 : 1) {
            case 0:
                jWEHeader = this.header;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                jWEHeader = this.header;
                break;
        }
        return jWEHeader;
    }

    /**
     * Returns the stored encrypted key, or null after destroy; both branches assign the same
     * field.
     */
    public final JWEEncryptedKey getEncryptedKey() {
        int ignored = 2 % 2;
        int next = branchState + 71;
        branchSeed = next % 128;
        JWEEncryptedKey jWEEncryptedKey;
        switch (next % 2 == 0 ? 16 : 28) {
            case 16:
                jWEEncryptedKey = this.encryptedKey;
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                jWEEncryptedKey = this.encryptedKey;
                break;
        }
        int after = branchSeed + 29;
        branchState = after % 128;
        if (after % 2 != 0) {}
        return jWEEncryptedKey;
    }

    /**
     * Returns the initialization vector unchanged; the two counter updates around it do not affect
     * the result.
     */
    public final JWEInitializationVector getInitializationVector() {
        int ignored = 2 % 2;
        int next = branchSeed + 39;
        branchState = next % 128;
        if (next % 2 != 0) {}
        JWEInitializationVector jWEInitializationVector = this.initializationVector;
        int after = branchState + 21;
        branchSeed = after % 128;
        if (after % 2 == 0) {}
        return jWEInitializationVector;
    }

    /**
     * Returns the encrypted payload, or null after destroy; the branch chosen by the counter does
     * not change the value.
     */
    public final JWEEncryptedPayload getEncryptedPayload() {
        int ignored = 2 % 2;
        int next = branchSeed + 99;
        branchState = next % 128;
        JWEEncryptedPayload jWEEncryptedPayload;
        switch (next % 2 != 0 ? 91 : 62) {
            case 62:
                jWEEncryptedPayload = this.encryptedPayload;
                break;
            default:
                jWEEncryptedPayload = this.encryptedPayload;
                try {
                    int quotient = 78 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return jWEEncryptedPayload;
    }

    /**
     * Returns the authentication tag, or null after destroy; both counter updates only choose
     * between branches that hand back the same field.
     */
    public final JWEAuthenticationTag getAuthenticationTag() {
        int ignored = 2 % 2;
        int next = branchSeed + 15;
        branchState = next % 128;
        JWEAuthenticationTag jWEAuthenticationTag;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                jWEAuthenticationTag = this.authenticationTag;
                break;
            default:
                jWEAuthenticationTag = this.authenticationTag;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = branchState + 83;
        branchSeed = after % 128;
        switch (after % 2 == 0 ? 95 : 53) {
            case 95:
                try {
                    int length = ((Object[]) null).length;
                    return jWEAuthenticationTag;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return jWEAuthenticationTag;
        }
    }

    /**
     * Sets the key seed, makes byte input the first choice and installs the character table; the
     * static initializer calls it before any instance method can reach decode.
     */
    static void initConstants() {
        keySeed = -864192604;
        useCharInput = true;
        useByteInput = true;
        charTable = new char[]{};
    }

    // Rebuilds a string from the character table, reading the codes from one of the given inputs
    private static void decode(int offset, int[] intInput, String charInput, String byteInput, Object[] out) {
        // Any exception inside, including the checked UnsupportedEncodingException that getBytes
        // declares, is rethrown unchanged through sneakyThrow, so decode needs no throws clause.
        try {
            Object bytesSource = byteInput;
            Object charsSource = charInput;
            Object[] output = out;
            int ignored = 2 % 2;
            if (bytesSource != null) {
                int next = decodeBranchState + 17;
                decodeBranchSeed = next % 128;
                if (next % 2 == 0) {}
                // ISO-8859-1 gives exactly one byte per character; Java bytes are signed, so a
                // character from 128 to 255 becomes a value from -128 to -1 when it is later added
                // to shift.
                bytesSource = ((String) bytesSource).getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) bytesSource;
            switch (charsSource != null ? 85 : 4) {
                case 85:
                    charsSource = ((String) charsSource).toCharArray();
                    break;
                default:
                    break;
            }
            char[] chars = (char[]) charsSource;
            int shift = offset;
            int[] intCodes = intInput;
            char[] charCodes = chars;
            byte[] byteCodes = bytes;
            // DecodeState carries the loop index and length, and is handed to advanceIndex after
            // each character in the byte and char loops.
            DecodeState state = new DecodeState();
            char[] table = JsonWebEncryption.charTable;
            // A non-null table is copied with every character passed through transformChar, and
            // the copy is used for lookups; a null table is passed on as is.
            copyTable: switch (table != null ? 99 : 34) {
                case 99: {
                    char[] source = table;
                    int length = source.length;
                    char[] mapped = new char[length];
                    int position = 0;
                    while (true) {
                        switch (position < length ? 57 : 94) {
                            case 94: {
                                table = mapped;
                                int remainder = 2 % 2;
                                break copyTable;
                            }
                            default: {
                                int next = decodeBranchState + 51;
                                decodeBranchSeed = next % 128;
                                if (next % 2 == 0) {}
                                mapped[position] = IsEnhancedPowerReportingSupported.Companion.transformChar(source[position]);
                                position++;
                                continue;
                            }
                        }
                    }
                }
                default:
                    break;
            }
            char[] tableChars = table;
            // keyFromSeed turns keySeed into the single value subtracted from every looked-up
            // character in all three loops.
            int key = ChallengeResult.Completed.keyFromSeed(keySeed);
            // This branch returns at once, so while useByteInput is set the char and int inputs
            // are never read.
            if (useByteInput) {
                int next = decodeBranchSeed + 47;
                decodeBranchState = next % 128;
                byte[] source;
                char[] decoded;
                switch (next % 2 != 0 ? 50 : 0) {
                    case 0:
                        source = byteCodes;
                        state.length = source.length;
                        decoded = new char[state.length];
                        state.index = 0;
                        break;
                    default:
                        source = byteCodes;
                        state.length = source.length;
                        decoded = new char[state.length];
                        state.index = 1;
                        break;
                }
                // Codes are read from the end backward: with length 3, index 0 reads source[2] and
                // index 2 reads source[0]; each code plus shift selects a table entry, and key is
                // subtracted from it.
                while (state.index < state.length) {
                    decoded[state.index] = (char) (tableChars[source[state.length - 1 - state.index] + shift]
                            - key);
                    DeviceParametersKt.advanceIndex(state, state);
                }
                // decode returns void, so the built string goes back through out[0], which callers
                // cast to String.
                output[0] = new String(decoded);
                return;
            }
            // Char input is used only when useByteInput is false; like the byte loop it walks the
            // input in reverse, but it subtracts shift from each code instead of adding it.
            if (useCharInput) {
                char[] source = charCodes;
                state.length = source.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                int next = decodeBranchSeed + 101;
                decodeBranchState = next % 128;
                if (next % 2 != 0) {}
                int remainder = 2 % 2;
                while (state.index < state.length) {
                    int step = decodeBranchState + 81;
                    decodeBranchSeed = step % 128;
                    if (step % 2 == 0) {
                        decoded[state.index] = (char) (tableChars[source[state.length / 0 << state.index]
                                / shift] / key);
                        DeviceParametersKt.advanceIndex(state, state);
                        continue;
                    }
                    decoded[state.index] = (char) (tableChars[source[state.length - 1 - state.index] - shift]
                            - key);
                    DeviceParametersKt.advanceIndex(state, state);
                }
                output[0] = new String(decoded);
                return;
            }
            // The int array is the fallback when both flags are false; this loop steps state.index
            // directly rather than through advanceIndex.
            int[] source = intCodes;
            state.length = source.length;
            char[] decoded = new char[state.length];
            state.index = 0;
            int remainder = 2 % 2;
            while (state.index < state.length) {
                decoded[state.index] = (char) (tableChars[source[state.length - 1 - state.index] - shift]
                        - key);
                state.index++;
            }
            output[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to the unchecked type parameter T lets a checked Throwable leave without being
     * wrapped or declared; the method never returns normally, and its RuntimeException return type
     * only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Counters used only inside decode; they start at 0 and 1 and, like the others, stay within
     * 0..127 through the modulo 128 updates.
     */
    private static int decodeBranchState = 0;
    private static int decodeBranchSeed = 1;

    static {
        // Resets the shared counters first, then calls initConstants so the table, key seed and
        // input flags exist before any method calls decode.
        branchState = 0;
        branchSeed = 1;
        initConstants();
        View.getDefaultSize(0, 0);
        int next = branchState + 51;
        branchSeed = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    int quotient = 19 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
}
