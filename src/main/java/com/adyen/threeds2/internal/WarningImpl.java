/*
 * Holds one warning in three final fields set by the constructor and returned unchanged by the
 * getters; no argument is checked, so null values pass straight through.
 */
package com.adyen.threeds2.internal;

import com.adyen.threeds2.Warning;

/**
 * Default implementation of {@link Warning} interface.
 */
public final class WarningImpl implements Warning {

    private final String id;
    private final String message;
    private final Severity severity;

    public WarningImpl(final String id, final String message, final Severity severity) {
        this.id = id;
        this.message = message;
        this.severity = severity;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }
}
