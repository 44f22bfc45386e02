/*
 * Reports whether the device supports device-to-access-point round-trip-time measurement. The
 * value is read from the WifiManager obtained via WifiProbe.checkPermissions and returned by
 * computeValue as a boxed Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiRttSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(311);
    }

    @SuppressLint("MissingPermission")
    protected Boolean isRttSupported(Context context) throws CollectionException {
        // isDeviceToApRttSupported is called only from API 21 (LOLLIPOP). Older devices get a
        // CollectionException marked UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkPermissions(context).isDeviceToApRttSupported();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return isRttSupported(context);
    }
}
