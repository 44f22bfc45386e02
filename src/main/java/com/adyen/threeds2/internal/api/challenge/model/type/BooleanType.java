package com.adyen.threeds2.internal.api.challenge.model.type;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * A protocol flag written as "Y" or "N".
 */
public enum BooleanType {
    Y,
    N;

    public boolean isTrue() {
        return this == Y;
    }

    public boolean isFalse() {
        return this == N;
    }

    /**
     * @return the flag named by {@code value}, or {@code null} when it is neither "Y" nor "N".
     */
    public static BooleanType of(String value) {
        for (BooleanType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Reads the flag of a message field: an absent value counts as N, any other value than "Y" or
     * "N" is an invalid format.
     */
    public static BooleanType of(String value, MessageField field) throws ThreeDS2ChallengeException {
        if (value == null) {
            return N;
        }
        final BooleanType type = of(value);
        if (type == null) {
            throw new ThreeDS2ChallengeException(field.getIdentifier(), ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_FIELD_INVALID_FORMAT, field);
        }
        return type;
    }
}
