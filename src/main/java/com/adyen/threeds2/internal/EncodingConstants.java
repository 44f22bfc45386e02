package com.adyen.threeds2.internal;

import app.text.strings.StringTable;

import java.nio.charset.Charset;

/**
 * Defines the charset used throughout the API.
 */
public final class EncodingConstants {
    /**
     * The charset used to encode text.
     */
    public static final Charset CHARSET = Charset.forName(StringTable.getString(42));
}
