package com.adyen.threeds2.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Collection;

/**
 * Reads the app's own package details from the package manager.
 */
public final class PackageManagerHelper {

    private PackageManagerHelper() {
        throw new NoConstructorException();
    }

    /**
     * The app's signing signatures, or null when the package manager cannot give them.
     */
    @SuppressWarnings("deprecation")
    public static Signature[] getAppSignatures(final Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the package that installed the app is one of the given stores.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInstalledFromTrustedAppStore(final Context context, final Collection<String> trustedAppStores) {
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && trustedAppStores.contains(installer);
    }
}
