/*
 * Reports the device serial number. From API level 26 it calls Build.getSerial behind one run-time
 * permission; below that it reads the static Build.SERIAL field with no permission required.
 */
package com.adyen.threeds2.internal.collection.parameters.hardware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import java.util.Collections;
import java.util.List;

import app.text.strings.StringTable;

public class SerialProvider extends PermissionGuardedProvider {
    @Override
    public String getName() {
        return StringTable.decode(434);
    }

    @Override
    protected List<String> getRequiredPermissions() {
        // This follows the same API split as getSerial, so older platforms pass
        // PermissionGuardedProvider's check with an empty list.
        if (Build.VERSION.SDK_INT >= 26) {
            return Collections.singletonList(StringTable.decode(435));
        } else {
            return Collections.emptyList();
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String getSerial(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 26) {
            // Build.getSerial was added in API level 26 and is permission-protected, unlike the
            // Build.SERIAL field read below.
            return Build.getSerial();
        } else {
            return Build.SERIAL;
        }
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Object computeValue(Context context) throws CollectionException {
        return getSerial(context);
    }
}
