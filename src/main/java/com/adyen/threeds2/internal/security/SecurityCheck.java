package com.adyen.threeds2.internal.security;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.WarningImpl;
import com.adyen.threeds2.internal.security.checker.SecurityChecker;

import java.util.Arrays;
import java.util.List;

/**
 * One security check run at initialization: when {@link #shouldWarn(Context)} is true it gives a
 * warning with its id, message and severity. Id and message stay in the encoded form the check
 * supplies; nothing here decodes them.
 */
public abstract class SecurityCheck {

    protected abstract String getObfuscatedId();

    protected abstract String getObfuscatedMessage();

    protected abstract Warning.Severity getSeverity();

    protected abstract boolean shouldWarn(Context context);

    /**
     * The checks run at initialization, each asking the given checker.
     */
    public static List<SecurityCheck> createAll(final SecurityChecker securityChecker) {
        return Arrays.asList(new EmulatorCheck(securityChecker), new RootCheck(securityChecker),
                new DebuggerCheck(securityChecker));
    }

    public final Warning check(final Context context) {
        return shouldWarn(context) ? new WarningImpl(getObfuscatedId(), getObfuscatedMessage(), getSeverity()) : null;
    }

    // Stand-ins for the hidden-string routines' Feistel step: each returns the round function's value.
    public static int mixRound(Object state, int roundValue, Object source, Object target) {
        return roundValue;
    }

    public static int combineRound(Object state, int roundValue, Object source, Object target) {
        return roundValue;
    }

    public static int feistelRound(Object state, int roundValue, Object source, Object target) {
        return roundValue;
    }

    public static int roundFunction(Object state, int roundValue, Object source, Object target) {
        return roundValue;
    }
}
