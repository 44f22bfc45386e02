/*
 * Reports a high-severity warning when the injected EmulatorSecurityChecker says the app runs in
 * an emulator, supplying an encoded id and message for it. Every member also steps the two shared
 * static counters, so results depend on the order of earlier calls.
 */
package com.adyen.threeds2.internal.security;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.security.checker.EmulatorSecurityChecker;

final class EmulatorCheck extends SecurityCheck {

    // Shared counters stepped on every call; their parity decides whether a call fails.
    private static int nextState = 0;
    private static int currentState = 1;

    /**
     * Performs the actual detection; shouldWarn only forwards its answer.
     */
    private final EmulatorSecurityChecker emulatorSecurityChecker;

    EmulatorCheck(EmulatorSecurityChecker emulatorSecurityChecker) {
        this.emulatorSecurityChecker = emulatorSecurityChecker;
    }

    @Override
    protected final String getObfuscatedId() {
        // Example from the initial counters: i is 93, which is odd so no exception, and nextState
        // becomes (93 + 43) % 128 = 8.
        int i = nextState + 93;
        currentState = i % 128;
        boolean z = i % 2 == 0;
        String str = "TXg0Mkl3QFlFa0dFQQ";
        if (z) {
            throw new ArithmeticException("/ by zero");
        }
        int i2 = currentState;
        // (i2 & 43) + (i2 | 43) always equals i2 + 43, so this is (currentState + 43) % 128.
        nextState = ((i2 & 43) + (i2 | 43)) % 128;
        return str;
    }

    @Override
    protected final String getObfuscatedMessage() {
        int i = currentState;
        nextState = (i + 11) % 128;
        int i2 = currentState + 115;
        nextState = i2 % 128;
        // i2 is odd exactly when currentState is even, since 115 is odd.
        if (i2 % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return "YXhVMEZRRmpjeEpwU0h4eU1rdE9UeklNT2xvZFNuQmJWejhhY0J0Z1R5UndCRDRlR0QxblhCY0BLbnNVY0d3V0gzTWRKdzVTV3podUxWZGxWRDA5UHdNLU14OXVIenNTT2twUWNGWjdPSHdYTERr";
    }

    @Override
    protected final Warning.Severity getSeverity() {
        int i = currentState + 47;
        nextState = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        // Reads nextState just set from currentState + 47.
        int i2 = nextState + 109;
        currentState = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return Warning.Severity.HIGH;
    }

    @Override
    protected final boolean shouldWarn(Context context) {
        int i = currentState + 85;
        nextState = i % 128;
        // Returned unchanged; the counter updates around it never alter the result.
        boolean isRunningInEmulator = this.emulatorSecurityChecker.isRunningInEmulator();
        nextState = (currentState + 53) % 128;
        return isRunningInEmulator;
    }
}
