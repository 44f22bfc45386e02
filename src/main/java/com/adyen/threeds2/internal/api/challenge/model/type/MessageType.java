/*
 * Maps the messageType text of a challenge message to a constant. Any unmatched text becomes
 * UNKNOWN.
 */
package com.adyen.threeds2.internal.api.challenge.model.type;

/**
 * The messageType of a challenge message; UNKNOWN stands for any other value.
 */
public enum MessageType {
    CHALLENGE_REQUEST("CReq"),
    CHALLENGE_RESPONSE("CRes"),
    ERROR("Erro"),
    /**
     * UNKNOWN has a null value, so of never matches it by text and getValue returns null for it.
     */
    UNKNOWN(null);

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive. For example, "CRes" gives CHALLENGE_RESPONSE, while
     * "cres" or null gives UNKNOWN.
     */
    public static MessageType of(String value) {
        for (MessageType type : values()) {
            if (type.value != null && type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
