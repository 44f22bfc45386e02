/*
 * Builds or parses the JSON header of a JWE object, which names the key management and content
 * encryption algorithms. When building, the two algorithm names and any extra parameters go into a
 * JSONObject whose UTF-8 text becomes the component bytes. When parsing, the parent decodes
 * Base64URL text, the JSON is read back, and both names are resolved through the algorithm lookup
 * classes. The two JSON key names are produced at runtime by decodeString from a static character
 * table, and building and parsing use the same inputs so they agree on them.
 */
package com.adyen.threeds2.internal.jose.jwe;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;

import atd.decoder.DecoderState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Represents the Base 64 URL encoded JWE Header.</p>
 *
 * <p>The JWE Header is a JSON object holding the Key Management Algorithm and the Content Encryption Algorithm.</p>
 *
 * <p>Additional JWE header parameters can be informed on JWEHeader constructor.</p>
 */
public final class JWEHeader extends JsonWebComponent {

    /**
     * Set by every constructor and cleared by destroy, so it is null after destruction.
     */
    private KeyManagementAlgorithm keyManagementAlgorithm;

    private ContentEncryptionAlgorithm contentEncryptionAlgorithm;

    /**
     * Character table that decodeString indexes into; it is filled by the static block before any
     * method can run.
     */
    private static char[] decodeKeys;

    /**
     * Passed to ChallengeResult.Completed.decodeShift to get the amount subtracted from each table
     * character.
     */
    private static int decodeSeed;

    /**
     * Together with decodeFromBytes this selects which index source decodeString reads; the static
     * block sets both to true, so the byte branch is checked first and wins.
     */
    private static boolean decodeFromChars;

    private static boolean decodeFromBytes;

    private static int sequenceBase;

    private static int sequenceIndex;

    /**
     * Builds the JWEHeader object serialization.
     *
     * @param keyManagementAlgorithm     JWE Key Management Algorithm
     * @param contentEncryptionAlgorithm JWE Content Encryption Algorithm
     * @param additionalHeaderParameters optional additional JWE header parameters, may be null
     * @return JWE Header serialization as a byte[]
     * @throws SdkRuntimeException with JSONException as the cause if a JSONException is thrown during creation process
     */
    private static byte[] buildHeaderBytes(final KeyManagementAlgorithm keyManagementAlgorithm,
                                           final ContentEncryptionAlgorithm contentEncryptionAlgorithm,
                                           final JSONObject additionalHeaderParameters) {

        final JSONObject headerParameters;

        try {
            headerParameters = new JSONObject();
            final Object[] algorithmKey = new Object[1];
            // decodeString returns its text through the one-element array. TextUtils.lastIndexOf
            // on an empty string gives -1, so the offset is 127.
            decodeString(128 + TextUtils.lastIndexOf("", '0', 0, 0), null, null, "\u0083\u0082\u0081", algorithmKey);
            headerParameters.put(((String) algorithmKey[0]).intern(), keyManagementAlgorithm.getName());
            final Object[] encryptionKey = new Object[1];
            // KeyEvent.getDeadChar(0, 0) returns 0, so this key is also decoded with offset 127.
            decodeString(127 + KeyEvent.getDeadChar(0, 0), null, null, "\u0086\u0085\u0084", encryptionKey);
            headerParameters.put(((String) encryptionKey[0]).intern(), contentEncryptionAlgorithm.getName());

            // With null, the header has only the two algorithm entries.
            if (additionalHeaderParameters != null) {
                sequenceIndex = (sequenceBase + 81) % 128;
                final Iterator<String> headerParameterKeys = additionalHeaderParameters.keys();
                while (headerParameterKeys.hasNext()) {
                    sequenceIndex = (sequenceBase + 123) % 128;
                    final String key = headerParameterKeys.next();
                    // JSONObject.put replaces existing keys, so an extra parameter with the same
                    // name as an algorithm key overwrites that algorithm entry.
                    headerParameters.put(key, additionalHeaderParameters.get(key));
                }
            }

            // These UTF-8 bytes become the component content that the parent holds.
            return headerParameters.toString().getBytes(Charsets.UTF_8);

        } catch (final JSONException jsonException) {
            // JSON failures are turned into an unchecked CRYPTO_FAILURE error, so callers are not
            // forced to catch a checked exception here.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(jsonException);
        }
    }

    /**
     * @param keyManagementAlgorithm     JWE Key Management Algorithm
     * @param contentEncryptionAlgorithm JWE Content Encryption Algorithm
     */
    public JWEHeader(final KeyManagementAlgorithm keyManagementAlgorithm,
                     final ContentEncryptionAlgorithm contentEncryptionAlgorithm) {
        // Same as the three-argument constructor with no extra parameters.
        this(keyManagementAlgorithm, contentEncryptionAlgorithm, null);
    }

    /**
     * @param keyManagementAlgorithm     JWE Key Management Algorithm
     * @param contentEncryptionAlgorithm JWE Content Encryption Algorithm
     * @param additionalHeaderParameters optional additional JWE header parameters, may be null
     */
    public JWEHeader(final KeyManagementAlgorithm keyManagementAlgorithm,
                     final ContentEncryptionAlgorithm contentEncryptionAlgorithm,
                     final JSONObject additionalHeaderParameters) {
        // Java requires the super call first, so the header bytes must come from a static helper
        // before the fields can be assigned.
        super(buildHeaderBytes(keyManagementAlgorithm, contentEncryptionAlgorithm, additionalHeaderParameters));
        this.keyManagementAlgorithm = keyManagementAlgorithm;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    }

    /**
     * Package private constructor responsible for Base64URL decoding of encodedString parameter value.
     */
    JWEHeader(final String encodedString) throws ThreeDS2ChallengeException {
        // The parent Base64URL-decodes the text and raises the given result code if the text is
        // not valid Base64URL.
        super(encodedString, ResultCode.JWE_HEADER_NOT_BASE64URL_ENCODED);
        try {
            // Parses the decoded bytes as JSON; malformed JSON lands in the JSONException handler
            // below.
            final JSONObject headerParameters = this.toJsonObject();
            final Object[] algorithmKey = new Object[1];
            // indexOf on an empty string gives -1, so the offset is 126 + 1 = 127, the same as in
            // buildHeaderBytes, and the same key is looked up.
            decodeString(126 - TextUtils.indexOf("", '0', 0, 0), null, null, "\u0083\u0082\u0081", algorithmKey);
            this.keyManagementAlgorithm = KeyManagementAlgorithms.forName(headerParameters.getString(((String) algorithmKey[0]).intern()));
            final float minVolume = AudioTrack.getMinVolume();
            final Object[] encryptionKey = new Object[1];
            // AudioTrack.getMinVolume() returns 0.0, so the sign expression is 0 and the offset is
            // 127, matching the encryption key used when building.
            decodeString(127 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), null, null, "\u0086\u0085\u0084", encryptionKey);
            // getString throws JSONException when the key is missing or null, so a header without
            // either algorithm entry fails as CRYPTO_FAILURE.
            this.contentEncryptionAlgorithm = ContentEncryptionAlgorithms.forName(headerParameters.getString(((String) encryptionKey[0]).intern()));
        } catch (final JSONException jsonException) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(jsonException);
        }
    }

    @Override
    public final void destroy() {
        sequenceIndex = (sequenceBase + 47) % 128;
        super.destroy();
        this.keyManagementAlgorithm = null;
        this.contentEncryptionAlgorithm = null;
        sequenceIndex = (sequenceBase + 107) % 128;
    }

    /**
     * @return JWE Key Management Algorithm.
     */
    public final KeyManagementAlgorithm getKeyManagementAlgorithm() {
        final int counter = sequenceBase + 7;
        sequenceIndex = counter % 128;
        final KeyManagementAlgorithm keyManagementAlgorithm = this.keyManagementAlgorithm;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        sequenceIndex = (sequenceBase + 25) % 128;
        return keyManagementAlgorithm;
    }

    /**
     * @return JWE Content Encryption Algorithm.
     */
    public final ContentEncryptionAlgorithm getContentEncryptionAlgorithm() {
        final int counter = sequenceBase + 35;
        sequenceIndex = counter % 128;
        final ContentEncryptionAlgorithm contentEncryptionAlgorithm = this.contentEncryptionAlgorithm;
        if (counter % 2 == 0) {
            int quotient = 17 / 0;
        }
        return contentEncryptionAlgorithm;
    }

    /**
     * Decodes an obfuscated string through the static key table and stores it in result[0].
     */
    private static void decodeString(final int offset, final int[] indexes, final String chars, final String bytes,
                                     final Object[] result) {
        try {
            Object byteSource = bytes;
            Object charSource = chars;
            if (byteSource != null) {
                final int counter = decodeSequenceBase + 95;
                decodeSequenceIndex = counter % 128;
                // ISO-8859-1 maps each char below 256 to exactly one byte, so the byte array has
                // the same length as the string.
                byteSource = ((String) byteSource).getBytes("ISO-8859-1");
            }
            final byte[] byteIndexes = (byte[]) byteSource;
            if (charSource != null) {
                final int counter = decodeSequenceBase + 33;
                decodeSequenceIndex = counter % 128;
                charSource = ((String) charSource).toCharArray();
                if (counter % 2 == 0) {
                    ((Object) null).hashCode();
                }
            }
            final char[] charIndexes = (char[]) charSource;
            final DecoderState state = new DecoderState();
            // When the table is present, each character goes through mapChar into a new array,
            // leaving the static table itself unchanged.
            char[] table = decodeKeys;
            if (table != null) {
                final int counter = decodeSequenceIndex + 83;
                decodeSequenceBase = counter % 128;
                final char[] mapped = new char[table.length];
                for (int index = 0; index < table.length; index++) {
                    mapped[index] = IsEnhancedPowerReportingSupported.Companion.mapChar(table[index]);
                }
                table = mapped;
            }
            final int shift = ChallengeResult.Completed.decodeShift(decodeSeed);
            if (decodeFromBytes) {
                state.length = byteIndexes.length;
                final char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // Indexes are read last to first, and each signed byte plus offset picks a
                    // table character that is then lowered by shift. The output has one char per
                    // input byte.
                    decoded[state.index] = (char) (table[byteIndexes[state.length - 1 - state.index] + offset] - shift);
                    // The loop depends on advanceIndex to move state.index forward.
                    DeviceParametersKt.advanceIndex(state, state);
                }
                result[0] = new String(decoded);
                return;
            }
            if (decodeFromChars) {
                final int counter = decodeSequenceIndex + 97;
                decodeSequenceBase = counter % 128;
                state.length = charIndexes.length;
                final char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    decoded[state.index] = (char) (table[charIndexes[state.length - 1 - state.index] - offset] - shift);
                    DeviceParametersKt.advanceIndex(state, state);
                }
                result[0] = new String(decoded);
                return;
            }
            // Reached only when both flags are false; it then needs a non-null int index array.
            state.length = indexes.length;
            final char[] decoded = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                decoded[state.index] = (char) (table[indexes[state.length - 1 - state.index] - offset] - shift);
                state.index++;
            }
            result[0] = new String(decoded);
        } catch (final Throwable thrown) {
            // Rethrows checked exceptions, such as the encoding exception from getBytes, without
            // declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape. The declared return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Static initializers run in textual order before the static block, and both run before any
     * method call.
     */
    private static int decodeSequenceBase = 0;
    private static int decodeSequenceIndex = 1;

    static {
        sequenceBase = 0;
        sequenceIndex = 1;
        decodeSeed = -864192583;
        decodeFromChars = true;
        decodeFromBytes = true;
        decodeKeys = new char[]{'\u775e', '\u7725', '\u7720', '\u7722', '\u772b', '\u775c'};
    }
}
