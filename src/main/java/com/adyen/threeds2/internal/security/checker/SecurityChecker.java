/*
 * Declares the integrity questions the security checks ask, on top of the inherited emulator
 * question. Every method declared here takes a Context except the API-level one. Two of them also
 * take extra names from the caller.
 */
package com.adyen.threeds2.internal.security.checker;

import android.content.Context;

import java.util.Collection;

/**
 * The device and app integrity checks that the security checks ask.
 */
public interface SecurityChecker extends EmulatorSecurityChecker {

    boolean isDebuggerAttached(Context context);

    boolean isRooted(Context context);

    boolean isAppSignatureValid(Context context, String includedSignatureHash);

    boolean isInstalledFromTrustedAppStore(Context context, Collection<String> additionalTrustedAppStores);

    boolean isMaliciousAppsInstalled(Context context, Collection<String> additionalMaliciousApps);

    boolean isApiLevelGreaterOrEqualTo(int apiLevel);
}
