/*
 * HTTP content types of the challenge messages: plain JSON and JOSE (a JWE in compact form), and
 * the Content-Type header read back from a response with its charset parameter.
 */
package com.adyen.threeds2.internal.api;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the Content-Type header into one of two known media types and an optional charset, and
 * formats the pair back into a header value.
 */
public final class Headers {

    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * The trailing "=" lets one startsWith test on the lowercased parameter find the charset, and
     * substring(CHARSET.length()) then keeps only the name after it.
     */
    private static final String CHARSET = "charset=";

    private Headers() {
    }

    public enum ContentType {
        APPLICATION_JSON("application/json"),
        APPLICATION_JOSE("application/jose");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public ContentTypeWithCharset withCharset(Charset charset) {
            return new ContentTypeWithCharset(this, charset);
        }

        /**
         * Compares without case against every constant, so "Application/JOSE" gives
         * APPLICATION_JOSE, while any other media type, such as "text/html", gives null.
         */
        static ContentType of(String mediaType) {
            for (ContentType contentType : values()) {
                if (contentType.value.equalsIgnoreCase(mediaType)) {
                    return contentType;
                }
            }
            return null;
        }
    }

    public static final class ContentTypeWithCharset {
        private final ContentType contentType;
        private final Charset charset;

        ContentTypeWithCharset(ContentType contentType, Charset charset) {
            this.contentType = contentType;
            this.charset = charset;
        }

        public ContentType getContentType() {
            return contentType;
        }

        public Charset getCharset() {
            return charset;
        }

        public String getValue() {
            // APPLICATION_JSON with UTF-8 gives "application/json; charset=UTF-8"; with a null
            // charset only "application/json" is written.
            return charset == null ? contentType.getValue() : contentType.getValue() + "; " + CHARSET + charset.name();
        }
    }

    /**
     * Reads the Content-Type header (name matched without case); returns null when it is absent or
     * names another media type. An unknown charset is left null.
     */
    public static ContentTypeWithCharset getContentTypeWithCharset(Map<String, List<String>> headers) {
        if (headers == null) {
            return null;
        }
        // The first entry whose name matches decides the result, and only the first value in its
        // list is read.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() == null || !CONTENT_TYPE.equalsIgnoreCase(header.getKey())
                    || header.getValue() == null || header.getValue().isEmpty()) {
                continue;
            }
            final String[] parts = header.getValue().get(0).split(";");
            final ContentType contentType = ContentType.of(parts[0].trim());
            if (contentType == null) {
                // An unknown media type ends the search with null at once; later header entries
                // are not examined.
                return null;
            }
            Charset charset = null;
            for (int i = 1; i < parts.length; i++) {
                final String part = parts[i].trim();
                // Lowercasing with Locale.ROOT keeps the match the same in every default locale;
                // when several charset parameters appear, the last one overwrites earlier ones.
                if (part.toLowerCase(Locale.ROOT).startsWith(CHARSET)) {
                    try {
                        // Quotes are stripped, so charset="utf-8" reads as utf-8; Charset.forName
                        // signals an illegal or unsupported name with IllegalArgumentException
                        // subclasses, which the catch turns into a null charset.
                        charset = Charset.forName(part.substring(CHARSET.length()).replace("\"", ""));
                    } catch (IllegalArgumentException e) {
                        charset = null;
                    }
                }
            }
            return new ContentTypeWithCharset(contentType, charset);
        }
        return null;
    }
}
