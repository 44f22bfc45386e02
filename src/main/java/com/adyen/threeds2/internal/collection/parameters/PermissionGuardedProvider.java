/*
 * Value providers that may run only after a permission check. getValue first runs
 * checkPermissions, which throws a MISSING_PERMISSION CollectionException unless every permission
 * from getRequiredPermissions is declared by the app's package and, on API level 23 and above,
 * also granted at run time. Only after that check passes does computeValue run.
 */
package com.adyen.threeds2.internal.collection.parameters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import app.text.strings.StringTable;

public abstract class PermissionGuardedProvider implements ValueProvider {
    /**
     * Marked final so no subclass can skip the permission check.
     */
    @Override
    public final Object getValue(Context context) throws CollectionException {
        // computeValue can assume the permissions are present, because any missing one makes
        // checkPermissions throw before it runs.
        checkPermissions(context);
        return computeValue(context);
    }

    /**
     * An empty list passes every check, as SerialProvider returns below API level 26.
     */
    protected abstract List<String> getRequiredPermissions();

    protected abstract Object computeValue(Context context) throws CollectionException;

    private void checkPermissions(Context context) throws CollectionException {
        // List the permissions the app requests (i.e. declares in the manifest file)
        String packageName = context.getPackageName();
        final PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is thrown unchecked, not as a
            // CollectionException.
            throw new RuntimeException(StringTable.decode(420) + packageName, e);
        }

        List<String> requiredPermissions = getRequiredPermissions();

        List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);

        // A permission the manifest never requests can't be granted, so its absence fails at once.
        for (String requiredPermission : requiredPermissions) {
            if (!requestedPermissions.contains(requiredPermission)) {
                throw new CollectionException(CollectionException.ErrorCode.MISSING_PERMISSION, null);
            }
        }

        // Check for the computing-time runtime permissions for >= Android 6.0 APIs
        if (Build.VERSION.SDK_INT >= 23) {
            // From API level 23 a declared permission can still be denied, so each one is checked
            // again against the current grant state.
            for (String requiredPermission : requiredPermissions) {
                if (context.checkSelfPermission(requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                    throw new CollectionException(CollectionException.ErrorCode.MISSING_PERMISSION, null);
                }
            }
        }
    }
}
