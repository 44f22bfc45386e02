package com.adyen.threeds2.internal.api;

/**
 * The HTTP methods that the SDK's requests use.
 */
public enum HttpMethod {
    GET("GET", false),
    POST("POST", true);

    private final String value;
    private final boolean doOutput;

    HttpMethod(final String value, final boolean doOutput) {
        this.value = value;
        this.doOutput = doOutput;
    }

    public String getValue() {
        return value;
    }

    /**
     * Whether the request writes a body to the connection.
     */
    public boolean isDoOutput() {
        return doOutput;
    }

    public static boolean permitsRequestBody(final HttpMethod method) {
        return method.doOutput;
    }

    public static boolean requiresRequestBody(final HttpMethod method) {
        return method.doOutput;
    }
}
