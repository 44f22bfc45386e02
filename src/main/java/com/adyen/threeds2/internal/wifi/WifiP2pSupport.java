/*
 * Reports whether the device supports Wi-Fi peer-to-peer. The value is read from the WifiManager
 * obtained via WifiProbe.checkPermissions and returned by computeValue as a boxed Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiP2pSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(309);
    }

    @SuppressLint("MissingPermission")
    protected Boolean isP2pSupported(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // isP2pSupported is called only from API 21 (LOLLIPOP). Below that level the value is
            // reported as unsupported through CollectionException, not as false.
            return checkPermissions(context).isP2pSupported();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return isP2pSupported(context);
    }
}
