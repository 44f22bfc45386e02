/*
 * Maps the numeric acsUiType of a challenge response to the kind of challenge screen. An unknown
 * number is turned into a protocol format error.
 */
package com.adyen.threeds2.internal.api.challenge.model.type;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * The ACS UI type (acsUiType) of a challenge response.
 */
public enum ChallengeType {
    SINGLE_TEXT_INPUT(1),
    SINGLE_SELECT(2),
    MULTI_SELECT(3),
    OUT_OF_BAND(4),
    HTML_UI(5);

    private final int value;

    ChallengeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants for a matching number. For example, 4 gives OUT_OF_BAND, while 6 throws
     * an invalid-format error whose message is the field identifier, a colon and the value, tied
     * to the acsUiType field.
     */
    public static ChallengeType of(int value) throws ThreeDS2ChallengeException {
        for (ChallengeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new ThreeDS2ChallengeException(MessageField.ACS_UI_TYPE.getIdentifier() + ": " + value,
                ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_INVALID_FORMAT, MessageField.ACS_UI_TYPE);
    }
}
