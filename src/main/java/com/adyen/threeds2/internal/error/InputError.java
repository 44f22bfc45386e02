package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * The inputs the SDK checks; each gives the {@link InvalidInputException} for its bad value.
 */
public enum InputError {
    APPLICATION_CONTEXT,
    CONFIG_PARAMETERS,
    LOCALE,
    DIRECTORY_SERVER_ID,
    MESSAGE_VERSION,
    SDK_TRANSACTION_ID,
    DEVICE_DATA,
    SDK_EPHEMERAL_PUBLIC_KEY,
    SDK_APP_ID,
    SDK_REFERENCE_NUMBER;

    public InvalidInputException toInvalidInputException() {
        return toInvalidInputException(null);
    }

    public InvalidInputException toInvalidInputException(final Throwable cause) {
        return new InvalidInputException(name(), cause);
    }
}
