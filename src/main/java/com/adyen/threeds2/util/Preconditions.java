package com.adyen.threeds2.util;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Checks of the arguments an app passes to the public parameter classes.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws InvalidInputException naming the argument if {@code value} is null.
     */
    public static void requireNonNull(final String name, final Object value) throws InvalidInputException {
        if (value == null) {
            throw new InvalidInputException(name, null);
        }
    }
}
