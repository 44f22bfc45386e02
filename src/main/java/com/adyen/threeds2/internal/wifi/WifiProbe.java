/*
 * Base for the Wi-Fi probes in this package. It extends PermissionGuardedProvider, declares the
 * single permission they list, and supplies two helpers that subclasses combine with their own
 * getName and computeValue. checkPermissions fetches the WifiManager system service from the
 * context, and getWifiInfo reads the current connection info through it. Both helpers turn a null
 * result into a CollectionException with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, so subclasses
 * never see null from them.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import java.util.Collections;
import java.util.List;

abstract class WifiProbe extends PermissionGuardedProvider {

    @Override
    protected List<String> getRequiredPermissions() {
        // Returns an immutable one-element list holding the permission name from StringTable entry
        // 316.
        return Collections.singletonList(
                StringTable.get(316)
        );
    }

    @SuppressLint("WifiManagerPotentialLeak")
    WifiManager checkPermissions(Context context) throws CollectionException {
        // The service is looked up by the name in StringTable entry 317 and cast to WifiManager.
        // Nothing is cached, so every probe call repeats this lookup.
        WifiManager wifiManager = (WifiManager) context.getSystemService(StringTable.get(317));
        if (wifiManager == null) {
            throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
        return wifiManager;
    }

    @SuppressLint("MissingPermission")
    WifiInfo getWifiInfo(Context context) throws CollectionException {
        // Each call goes back through checkPermissions, so a missing manager fails first. Only a
        // non-null manager with null connection info reaches the check below.
        WifiInfo wifiInfo = checkPermissions(context).getConnectionInfo();
        if (wifiInfo == null) {
            throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
        return wifiInfo;
    }
}
