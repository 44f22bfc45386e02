package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.event.RuntimeErrorEventImpl;

/**
 * Errors of a challenge that reach the app as a {@link RuntimeErrorEvent}.
 */
public enum RuntimeError {
    UNKNOWN,
    MESSAGE_VERSIONS_MISMATCH,
    MESSAGE_INDICES_MISMATCH;

    public RuntimeErrorEvent toRuntimeErrorEvent() {
        return new RuntimeErrorEventImpl(name(), name(), null);
    }

    public RuntimeErrorEvent toUnknownRuntimeErrorEvent(final String errorMessage) {
        return new RuntimeErrorEventImpl(name(), errorMessage, null);
    }
}
