package com.adyen.threeds2;

/**
 * A warning found by the security checks run at initialization.
 */
public interface Warning {

    String getID();

    String getMessage();

    Severity getSeverity();

    enum Severity {
        LOW,
        MEDIUM,
        HIGH
    }
}
