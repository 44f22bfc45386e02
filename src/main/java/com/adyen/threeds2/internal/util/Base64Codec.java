package com.adyen.threeds2.internal.util;

import android.util.Base64;

import com.adyen.threeds2.internal.EncodingConstants;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Base64 Codec class.
 */
public final class Base64Codec {

    private static final Charset DEFAULT_CHARSET = EncodingConstants.CHARSET;
    private final Charset charset;
    private final int flags;

    /**
     * Gets the base64 codec instance with default character set and default encoding options
     * ({@link Base64#URL_SAFE}, {@link Base64#NO_WRAP} and {@link Base64#NO_PADDING}).
     *
     * @return the base 64 instance.
     */
    public static Base64Codec getInstance() {
        // Encoder and decoder share these flags, so a string encoded by one default instance
        // decodes with another default instance.
        return getInstance(DEFAULT_CHARSET, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Gets the base64 codec instance with default encoding options ({@link Base64#URL_SAFE}, {@link Base64#NO_WRAP}
     * and {@link Base64#NO_PADDING}).
     *
     * @param charset the character set
     * @return the base 64 instance.
     */
    public static Base64Codec getInstance(Charset charset) {
        return getInstance(charset, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Gets the instance of this class with the given character set and {@link Base64} flags.
     *
     * @param charset the character set
     * @param flags {@link Base64} flag options.
     * @return the base 64 instance.
     */
    public static Base64Codec getInstance(Charset charset, int... flags) {
        // The flags are OR-ed together. A null or empty array gives 0, which is Base64.DEFAULT:
        // the standard alphabet, with padding and line wrapping.
        int f = 0;

        if (flags != null) {
            for (int i : flags) {
                f = f | i;
            }
        }

        return new Base64Codec(charset, f);
    }

    /**
     * Instances are only created through getInstance and cannot change afterwards, so one instance
     * can be shared between callers.
     */
    private Base64Codec(Charset charset, int flags) {
        this.charset = charset;
        this.flags = flags;
    }

    /**
     * Returns the character set for encoding message string data.
     *
     * @return the character set
     */
    public Charset getCharset() {
        return charset;
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the result.
     *
     * @param source the data to encode
     * @return the encoded data
     * @see Base64#encode(byte[], int)
     */
    public byte[] encode(byte[] source) {
        return Base64.encode(source, flags);
    }

    /**
     * Encode the given {@code data} into Base64 and return a newly allocated String with the result.
     *
     * @param data the data to encode
     * @return the encoded data in {@link String} type
     * @see Base64#encodeToString(byte[], int)
     */
    public String encodeToString(byte[] data) {
        // The encoded bytes are turned into text with this codec's charset, not a fixed ASCII
        // charset.
        return toText(encode(data));
    }

    /**
     * Encodes {@link String} value to Base64 with the default charset encoding.
     *
     * @param string the {@link String} value to be encoded
     * @return {@link String} value of Base64 encoded result
     */
    public String encodeString(String string) {
        // A null string throws NullPointerException while being converted to bytes.
        return encodeToString(toBytes(string));
    }

    /**
     * Decode the Base64-encoded input data.
     *
     * @param input base64-encoded input data
     * @return the new decoded byte array
     * @throws IllegalArgumentException if the input is corrupted
     * @see Base64#decode(byte[], int)
     */
    public byte[] decode(byte[] input) {
        return Base64.decode(input, flags);
    }

    /**
     * Decodes a string of Base64 encoded data to a byte array of decoded data.
     *
     * @param str the string of the base64 encoded message
     * @return the byte[] value of the decoded data
     * @throws IllegalArgumentException if the input is corrupted
     */
    public byte[] decodeToBytes(String str) {
        return decode(toBytes(str));
    }

    /**
     * Decodes a byte array of Base64 encoded data to a String value.
     *
     * @param str the byte array of the base64 encoded message
     * @return the String value of the decoded data
     * @throws IllegalArgumentException if the input is corrupted
     */
    public String decodeToString(byte[] str) {
        // The decoded bytes are read in this codec's charset. That charset must match the one used
        // to produce the bytes before encoding, or the text comes back garbled.
        return new String(decode(str), charset);
    }

    /**
     * Decodes a string of Base64 encoded data to a String value.
     *
     * @param input the string of the base64 encoded message
     * @return the String value of the decoded data
     * @throws IllegalArgumentException if the input is corrupted
     */
    public String decodeString(String input) {
        // A null input throws NullPointerException. Corrupt Base64 throws IllegalArgumentException
        // before any string is built.
        return decodeToString(input.getBytes(charset));
    }

    /**
     * Decodes a string of Base64 encoded data to a {@link JSONObject}.
     *
     * @param encodedJson the string of the base64 encoded message
     * @return the {@link JSONObject} value of the decoded data
     * @throws JSONException if the decoded data is not valid JSON
     */
    public JSONObject decodeToJson(String encodedJson) throws JSONException {
        // Text that decodes but is not a JSON object gives JSONException. Input that is not valid
        // Base64 gives IllegalArgumentException instead.
        return new JSONObject(decodeString(encodedJson));
    }

    private byte[] toBytes(String s) {
        return s.getBytes(charset);
    }

    private String toText(byte[] base64Encoded) {
        return new String(base64Encoded, charset);
    }

}
