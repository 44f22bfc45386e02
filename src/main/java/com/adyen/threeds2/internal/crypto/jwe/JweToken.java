/*
 * Holds the five parts of a compact JWE token and converts between them and the joined string
 * form. parse splits a string on a table separator, requires exactly five pieces and wraps each
 * piece in its part type. JweCodec.encrypt builds tokens directly through the package-private
 * constructor, and decrypt reads the header, IV, encrypted key and tag back through the getters.
 * toCompactString joins the encoded parts with a table format string.
 */
package com.adyen.threeds2.internal.crypto.jwe;

import java.util.Locale;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.error.SdkRuntimeError;

/**
 * Represents a single JWE token with its five parts.
 */
public final class JweToken {

    private static final String label
            = StringTable.lookup(574);

    /**
     * Parses a compact-form JWE token String into a JweToken representation
     * object.
     */
    public static JweToken parse(String token) {
        // String.split treats the separator as a regex and drops trailing empty strings, so an
        // empty last part yields fewer than five pieces; an empty second part, as produced without
        // key wrapping, is kept as a piece.
        String[] parts = token.split(StringTable.lookup(572));
        // For example, four or six pieces both throw CRYPTO_FAILURE before any part is decoded.
        if (parts.length != 5) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
        // Header decoding can itself throw CRYPTO_FAILURE when the JSON is malformed or lacks a
        // name.
        JweHeader header = new JweHeader(parts[0]);
        SharedSecret secret = new SharedSecret(parts[1]);
        InitVector init = new InitVector(parts[2]);
        EncryptedKey key = new EncryptedKey(parts[3]);
        AuthTag tag = new AuthTag(parts[4]);
        return new JweToken(header, secret, init, key, tag);
    }


    private final JweHeader header;

    /**
     * Has no getter; it is read only by toCompactString.
     */
    private final SharedSecret sharedSecret;

    private final InitVector initVector;

    private final EncryptedKey encryptedKey;

    private final AuthTag authTag;


    JweToken(
            JweHeader header,
            SharedSecret sharedSecret,
            InitVector initVector,
            EncryptedKey encryptedKey,
            AuthTag authTag
    ) {
        this.header = header;
        this.sharedSecret = sharedSecret;
        this.initVector = initVector;
        this.encryptedKey = encryptedKey;
        this.authTag = authTag;
    }


    public JweHeader getHeader() {
        return header;
    }

    public InitVector getInitVector() {
        return initVector;
    }

    public EncryptedKey getEncryptedKey() {
        return encryptedKey;
    }

    public AuthTag getAuthTag() {
        return authTag;
    }


    /**
     * Locale.US keeps formatting independent of the device locale; the argument order must match
     * parse's index order 0 to 4.
     */
    public String toCompactString() {
        return String.format(
                Locale.US, StringTable.lookup(573),
                header.toEncodedString(),
                sharedSecret.toEncodedString(),
                initVector.toEncodedString(),
                encryptedKey.toEncodedString(),
                authTag.toEncodedString()
        );
    }

}
