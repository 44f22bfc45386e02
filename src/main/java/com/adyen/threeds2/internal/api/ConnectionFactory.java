/*
 * Opens URL connections for the API layer. HTTPS connections receive one TlsSocketFactory, created
 * once in the static initializer and shared by every subclass, while every other HttpURLConnection
 * is passed to the subclass hook prepareHttpConnection. A private routine builds a string from a
 * char array: it adds an offset to each char, runs it through TextChallengeInput.transformChar
 * with the static key, and can then rotate and reverse the result. The static initializer calls it
 * only to build the message when the socket factory cannot be created. Static int counters are
 * advanced mod 128 on each call, and their parity picks between branch blocks.
 */
package com.adyen.threeds2.internal.api;

import android.text.TextUtils;

import atd.decoding.DecoderState;

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Subclasses supply only prepareHttpConnection; openConnection is final, so the HTTPS path cannot
 * be overridden.
 */
abstract class ConnectionFactory {
    /**
     * Static final, so it is built once for the class and installed on every HTTPS connection; if
     * it cannot be created, class initialization fails.
     */
    private static final SSLSocketFactory sslSocketFactory;
    /**
     * openConnection and the static block advance sequence and state; decryptString advances
     * decodeCounter and decodeLastSequence. Each update stores a value mod 128, so from their
     * non-negative starts they stay in 0..127.
     */
    private static int sequence;
    private static int state;
    /**
     * decryptString reads this for every character; initKey sets it before anything in the static
     * block can decode.
     */
    private static int key;
    private static int decodeCounter;
    private static int decodeLastSequence;

    static {
        decodeCounter = 0;
        decodeLastSequence = 1;
        sequence = 0;
        state = 1;
        // initKey must run before the socket factory is created, because the failure path below
        // calls decryptString, and that routine reads key.
        initKey();
        try {
            sslSocketFactory = new TlsSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // If TLS setup fails, a message is written into result[0] by decryptString and
            // rethrown as a RuntimeException with the original exception as its cause. Because it
            // is thrown from a static initializer, the first user of the class receives it wrapped
            // in ExceptionInInitializerError.
            Object[] result = new Object[1];
            decryptString("", false, 197 + TextUtils.getCapsMode("", 0, 0), 38 - TextUtils.getOffsetBefore("", 0),
                    35 + TextUtils.indexOf("", ""), result);
            throw new RuntimeException(((String) result[0]).intern(), e);
        }
        int next = state + 57;
        sequence = next % 128;
        if (next % 2 != 0) {}
    }

    /**
     * Hook for non-HTTPS connections: it receives the not yet connected connection and returns the
     * one openConnection hands back, which may be the same object.
     */
    abstract HttpURLConnection prepareHttpConnection(HttpURLConnection connection);

    // HTTPS connections get the shared socket factory; plain HTTP ones go to the subclass.
    final HttpURLConnection openConnection(String url) throws IOException {
        int padding = 2 % 2;
        HttpURLConnection connection;
        // URL.openConnection only creates the connection object without connecting, so the socket
        // factory is set before any handshake. A malformed URL throws MalformedURLException, which
        // is an IOException; a scheme whose connection is not an HttpURLConnection, such as file,
        // fails the cast with ClassCastException.
        switch ((connection = (HttpURLConnection) new URL(url).openConnection()) instanceof HttpsURLConnection ? 1 : 0) {
            case 1: {
                // Stores (state + 85) mod 128 in sequence, and the parity of the sum picks the
                // case block. While state holds its initial 1, the sum is 86, which is even, so
                // the default block runs.
                int next = state + 85;
                sequence = next % 128;
                switch (next % 2 != 0 ? 1 : 0) {
                    case 1: {
                        HttpsURLConnection secure = (HttpsURLConnection) connection;
                        secure.setSSLSocketFactory(sslSocketFactory);
                        try {
                            int quotient = 86 / 0;
                            return secure;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    // Installing the shared factory makes this connection's handshake use the TLS
                    // setup of TlsSocketFactory.
                    default: {
                        HttpsURLConnection secure = (HttpsURLConnection) connection;
                        secure.setSSLSocketFactory(sslSocketFactory);
                        return secure;
                    }
                }
            }
            default: {
                // Plain HTTP goes through the subclass hook, and whatever it returns is what the
                // caller gets.
                HttpURLConnection prepared = prepareHttpConnection(connection);
                // Stores (sequence + 63) mod 128 in state, which feeds the HTTPS branch choice on
                // a later call.
                int next = sequence + 63;
                state = next % 128;
                switch (next % 2 == 0 ? 0 : 1) {
                    case 0:
                        try {
                            ((Object) null).hashCode();
                            return prepared;
                        } catch (Throwable e) {
                            throw e;
                        }
                    default:
                        return prepared;
                }
            }
        }
    }

    /**
     * Sets the key that decryptString passes to transformChar; calling it again resets key to the
     * same value.
     */
    static void initKey() {
        key = 794116153;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decryptString(String encoded, boolean reverse, int offset, int length, int rotation, Object[] result) {
        // A non-null encoded string is turned into a char array for the loop below; a null one
        // leaves source null.
        Object source = encoded;
        int padding = 2 % 2;
        int next = decodeCounter + 55;
        decodeLastSequence = next % 128;
        convert: {
            if (next % 2 == 0) {
                try {
                    int quotient = 24 / 0;
                    if (source == null) {
                        break convert;
                    }
                } catch (Throwable e) {
                    throw e;
                }
                source = ((String) source).toCharArray();
            } else {
                switch (source != null ? 71 : 90) {
                    case 90:
                        break;
                    default:
                        source = ((String) source).toCharArray();
                        break;
                }
            }
        }
        char[] chars = (char[]) source;
        // DecoderState carries the loop index, the current char and the rotation shift, so
        // MaliciousApps.advance can act on that state.
        DecoderState decoder = new DecoderState();
        // The output holds exactly length chars, read from the first length positions of encoded;
        // encoded must hold at least that many, or the read throws ArrayIndexOutOfBoundsException.
        char[] decoded = new char[length];
        decoder.index = 0;
        int next2 = decodeCounter + 87;
        decodeLastSequence = next2 % 128;
        if (next2 % 2 == 0) {}
        int filler = 2 % 2;
        while (true) {
            switch (decoder.index < length ? 28 : 43) {
                case 28: {
                    int next3 = decodeLastSequence + 97;
                    decodeCounter = next3 % 128;
                    if (next3 % 2 != 0) {}
                    // Each output char is the input char plus offset, narrowed to char, then
                    // passed with key through transformChar. For example, an input char of 10 with
                    // offset 197 gives 207 before the transform.
                    decoder.current = chars[decoder.index];
                    decoded[decoder.index] = (char) (offset + decoder.current);
                    int position = decoder.index;
                    decoded[position] = TextChallengeInput.transformChar(decoded[position], key);
                    // Nothing else in the loop changes decoder.index, so the loop relies on this
                    // call to move it forward and stop at length.
                    MaliciousApps.advance(decoder, decoder);
                    int next4 = decodeLastSequence + 29;
                    decodeCounter = next4 % 128;
                    switch (next4 % 2 != 0 ? 35 : 52) {
                        case 52: {
                            int filler2 = 2 % 2;
                            continue;
                        }
                        default: {
                            int filler2 = 5 - 3;
                            continue;
                        }
                    }
                }
                default:
                    // Rotate the decoded characters left by the given amount.
                    switch (rotation > 0 ? 0 : 1) {
                        case 1:
                            break;
                        default: {
                            int next3 = decodeCounter + 93;
                            decodeLastSequence = next3 % 128;
                            if (next3 % 2 == 0) {}
                            // Worked example: length 5, rotation 2, decoded abcde. The first copy
                            // puts buffer[0..2), ab, at positions 3..4, and the second puts
                            // buffer[2..5), cde, at 0..2, giving cdeab. A rotation above length
                            // makes the copies throw IndexOutOfBoundsException; zero or negative
                            // skips this step.
                            decoder.shift = rotation;
                            char[] buffer = new char[length];
                            System.arraycopy(decoded, 0, buffer, 0, length);
                            System.arraycopy(buffer, 0, decoded, length - decoder.shift, decoder.shift);
                            System.arraycopy(buffer, decoder.shift, decoded, 0, length - decoder.shift);
                            int next4 = decodeCounter + 111;
                            decodeLastSequence = next4 % 128;
                            if (next4 % 2 == 0) {
                                int filler2 = 2 >> 5;
                                break;
                            }
                            int filler2 = 2 % 2;
                            break;
                        }
                    }
                    // Reversal runs after rotation, and the order matters: for abcde with rotation
                    // 2 and reverse set, the result is baedc, not the rotation of edcba.
                    if (reverse) {
                        int next3 = decodeLastSequence + 95;
                        decodeCounter = next3 % 128;
                        if (next3 % 2 != 0) {}
                        char[] buffer = new char[length];
                        decoder.index = 0;
                        while (decoder.index < length) {
                            buffer[decoder.index] = decoded[length - decoder.index - 1];
                            MaliciousApps.advance(decoder, decoder);
                        }
                        decoded = buffer;
                    }
                    // The method returns void, so the output goes through the caller's array,
                    // which needs at least one slot.
                    result[0] = new String(decoded);
                    return;
            }
        }
    }
}
