/*
 * Runs each check from SecurityCheck.createAll once, keeps the non-null warnings in the order the
 * checks ran, and exposes them as a read-only list. The private constructor leaves collect as the
 * only way to build one.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.security.SecurityCheck;
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;
import com.adyen.threeds2.parameters.ConfigParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the security checks at initialization and keeps the warnings they raise.
 */
public final class WarningCollector {

    private final List<Warning> warnings;

    private WarningCollector(final List<Warning> warnings) {
        // The wrapper makes the list returned by getWarnings read-only for callers.
        this.warnings = Collections.unmodifiableList(warnings);
    }

    public static WarningCollector collect(final Context context, final ConfigParameters configParameters) {
        final List<Warning> warnings = new ArrayList<>();
        for (final SecurityCheck check : SecurityCheck.createAll(new SecurityCheckerImpl())) {
            final Warning warning = check.check(context);
            // A null result means that check raised no warning.
            if (warning != null) {
                warnings.add(warning);
            }
        }
        return new WarningCollector(warnings);
    }

    public List<Warning> getWarnings() {
        return warnings;
    }
}
