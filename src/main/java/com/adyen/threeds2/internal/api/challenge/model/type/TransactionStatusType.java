/*
 * Parses the transStatus that ends a challenge. An absent value and an invalid value are kept
 * apart: the first gives null and the second throws.
 */
package com.adyen.threeds2.internal.api.challenge.model.type;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * The transStatus that ends a challenge: Y (authenticated) or N (not authenticated).
 */
public enum TransactionStatusType {
    Y,
    N;

    /**
     * The protocol text is the constant name itself, "Y" or "N".
     */
    public String getValue() {
        return name();
    }

    /**
     * @return the status, {@code null} when absent.
     */
    public static TransactionStatusType of(String value) throws ThreeDS2ChallengeException {
        // Absent is not an error here; the caller gets null and decides for itself.
        if (value == null) {
            return null;
        }
        // For example, "N" gives N, while "A" throws an invalid-format error naming the
        // transStatus field and the value.
        for (TransactionStatusType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        throw new ThreeDS2ChallengeException(MessageField.TRANSACTION_STATUS.getIdentifier() + ": " + value,
                ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_INVALID_FORMAT,
                MessageField.TRANSACTION_STATUS);
    }
}
