/*
 * Gives SecurityCheck the SW01 id, message and HIGH severity. It answers shouldWarn by asking the
 * injected SecurityChecker whether the device is rooted, and check builds the warning from a true
 * answer.
 */
package com.adyen.threeds2.internal.security;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.security.checker.SecurityChecker;

/**
 * Warns when the device is rooted (EMV 3-D Secure SDK warning SW01).
 */
final class RootCheck extends SecurityCheck {

    private final SecurityChecker securityChecker;

    RootCheck(SecurityChecker securityChecker) {
        this.securityChecker = securityChecker;
    }

    @Override
    protected String getObfuscatedId() {
        return "SW01";
    }

    @Override
    protected String getObfuscatedMessage() {
        return "The device is jailbroken.";
    }

    @Override
    protected Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    protected boolean shouldWarn(Context context) {
        // The answer comes straight from the checker each time.
        return securityChecker.isRooted(context);
    }
}
