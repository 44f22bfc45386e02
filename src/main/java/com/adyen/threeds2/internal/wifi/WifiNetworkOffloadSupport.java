/*
 * Reports whether the Wi-Fi hardware supports preferred network offload. The value is read from
 * the WifiManager obtained via WifiProbe.checkPermissions, and computeValue returns it as a boxed
 * Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiNetworkOffloadSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(313);
    }

    @SuppressLint("MissingPermission")
    protected Boolean isNetworkOffloadSupported(Context context) throws CollectionException {
        // The platform call exists only from API 21 (LOLLIPOP). Older versions get a
        // CollectionException with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED instead of a false value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkPermissions(context).isPreferredNetworkOffloadSupported();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return isNetworkOffloadSupported(context);
    }
}
