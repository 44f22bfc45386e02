package com.adyen.threeds2.internal.util;

import atd.decode.IndexHolder;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base64 encoder/decoder
 */
public final class Base64 {
    /**
     * Default values for encoder/decoder flags.
     */
    public static final int DEFAULT = 0;

    /**
     * Encoder flag bit to omit the padding '=' characters at the end
     * of the output (if any).
     */
    public static final int NO_PADDING = 1;

    /**
     * Encoder flag bit to omit all line terminators (i.e., the output
     * will be on one long line).
     */
    public static final int NO_WRAP = 2;

    /**
     * Encoder/decoder flag bit to indicate using the "URL and
     * filename safe" variant of Base64 where
     * <code>-</code> and <code>_</code> are used in place of <code>+</code>
     * and <code>/</code>.
     */
    public static final int URL_SAFE = 8;

    private static final Charset UTF8_CHARSET = Charsets.UTF_8;

    private static char[] alphabet;
    static void initAlphabet() {
        alphabet = new char[]{};
    }
    static {
        initAlphabet();
    }
    public static Base64 get() {
        return get(UTF8_CHARSET, URL_SAFE | NO_WRAP | NO_PADDING);
    }

    public static Base64 get(final Charset charset) {
        return get(charset, URL_SAFE | NO_WRAP | NO_PADDING);
    }

    public static Base64 get(final int... flags) {
        return get(UTF8_CHARSET, flags);
    }

    public static Base64 get(final Charset charset, final int... flags) {
        int combinedFlags = DEFAULT;

        if (flags != null) {
            for (final int flag : flags) {
                combinedFlags |= flag;
            }
        }
        return new Base64(charset, combinedFlags);
    }

    private final Charset charset;

    private final int flags;

    private Base64(final Charset charset, final int flags) {
        this.charset = charset;
        this.flags = flags;
    }

    public final Charset getCharset() {
        return charset;
    }

    public final byte[] encode(final byte[] bytes) {
        return android.util.Base64.encode(bytes, flags);
    }

    /**
     * @param input The byte array to encode.
     * @return The encoded string.
     */
    public final String encodeToString(final byte[] input) {
        return bytesToString(encode(input));
    }

    public final String encodeToString(final String string) {
        return encodeToString(string.getBytes(charset));
    }

    /**
     * Decodes the encoded string into a byte array.
     *
     * @param encodedString The encoded string.
     * @return The resulting byte array.
     */
    public final byte[] decode(final String encodedString) {
        return decodeBytes(toBytes(encodedString));
    }

    /**
     * Decodes the encoded string into a decoded string.
     *
     * @param encodedString The encoded string.
     * @return The resulting decoded string.
     */
    public final String decodeToString(final String encodedString) {
        return decodedToString(decode(encodedString));
    }

    /**
     * Decodes the encoded string into a JSONObject.
     *
     * @param encodedJsonString The encoded string.
     * @return The resulting JSONObject.
     * @throws JSONException if the json string is invalid.
     */
    public final JSONObject decodeToJson(final String encodedJsonString) throws JSONException {
        return new JSONObject(decodeToString(encodedJsonString));
    }

    private static byte[] decodeBytes(final byte[] encodedBytes) {
        try {
            return android.util.Base64.decode(encodedBytes, 8);
        } catch (final IllegalArgumentException illegalArgumentException) {
            // Not URL safe, fall back to the default alphabet
            return android.util.Base64.decode(encodedBytes, 0);
        }
    }

    private byte[] toBytes(final String value) {
        return value.getBytes(charset);
    }

    private String bytesToString(final byte[] bytes) {
        return new String(bytes, charset);
    }

    private String decodedToString(final byte[] decodedBytes) {
        return new String(decodedBytes, charset);
    }

    public static boolean isURLEncodedString(final String encodedString) {
        if (encodedString != null) {
            Object[] result;
            decodeString(new int[]{}, false,
                    "",
                    result = new Object[1]);
            return encodedString.matches(((String) result[0]).intern());
        }
        return true;
    }

    /**
     * Rebuilds a string from a slice of the alphabet and stores it in {@code result[0]}.
     * {@code params} holds offset, length, shift and rotation.
     */
    private static void decodeString(final int[] params, final boolean reverse, final String mask, final Object[] result) {
        try {
            byte[] maskBytes = null;
            if (mask != null) {
                maskBytes = mask.getBytes("");
            }
            IndexHolder holder = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];

            char[] source = alphabet;
            if (source != null) {
                char[] mapped = new char[source.length];
                for (int i = 0; i < source.length; i++) {
                    mapped[i] = SimOperatorName.Companion.mapChar(source[i]);
                }
                source = mapped;
            }

            char[] chars = new char[length];
            System.arraycopy(source, offset, chars, 0, length);

            if (maskBytes != null) {
                char[] chained = new char[length];
                char previous = '\0';
                holder.index = 0;
                while (holder.index < length) {
                    if (maskBytes[holder.index] == 1) {
                        chained[holder.index] = JsonWebKeyPair.mixFlagged(chars[holder.index], previous);
                    } else {
                        chained[holder.index] = Latitude.Companion.mixPlain(chars[holder.index], previous);
                    }
                    previous = chained[holder.index];
                    GroupIdentifierLevelOne.Companion.advance(holder, holder);
                }
                chars = chained;
            }

            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }

            if (reverse) {
                char[] reversed = new char[length];
                holder.index = 0;
                while (holder.index < length) {
                    reversed[holder.index] = chars[length - holder.index - 1];
                    holder.index++;
                }
                chars = reversed;
            }

            if (shift > 0) {
                holder.index = 0;
                while (holder.index < length) {
                    chars[holder.index] = (char) (chars[holder.index] - shift);
                    holder.index++;
                }
            }

            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
