/*
 * Gives SecurityCheck the SW04 id, message and HIGH severity. It answers shouldWarn by asking the
 * injected SecurityChecker whether a debugger is attached. SecurityCheck.check turns a true answer
 * into the warning.
 */
package com.adyen.threeds2.internal.security;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.security.checker.SecurityChecker;

/**
 * Warns when a debugger is attached to the app (EMV 3-D Secure SDK warning SW04).
 */
final class DebuggerCheck extends SecurityCheck {

    private final SecurityChecker securityChecker;

    DebuggerCheck(SecurityChecker securityChecker) {
        this.securityChecker = securityChecker;
    }

    @Override
    protected String getObfuscatedId() {
        return "SW04";
    }

    @Override
    protected String getObfuscatedMessage() {
        return "A debugger is attached to the App.";
    }

    @Override
    protected Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    protected boolean shouldWarn(Context context) {
        // The checker is asked again on each check call; nothing is cached.
        return securityChecker.isDebuggerAttached(context);
    }
}
