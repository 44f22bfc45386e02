package com.adyen.threeds2.internal.jose.util;

/**
 * Fixes for the weak SecureRandom seeding of Android 4.3 (API 18) and older. On every later
 * platform, and on the JVM, SecureRandom is sound and nothing is changed.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    public static void apply() {
        // The library's minimum is API 21 (AndroidManifest.xml), above the platforms that needed it.
    }
}
