/*
 * Reports whether the Wi-Fi hardware supports the 5 GHz band. The value is read from the
 * WifiManager obtained through WifiProbe.checkPermissions and returned by computeValue as a boxed
 * Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class Wifi5GhzSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(318);
    }

    @SuppressLint("MissingPermission")
    protected Boolean is5GHzSupported(Context context) throws CollectionException {
        // is5GHzBandSupported exists only from API 21 (LOLLIPOP). Older devices get a
        // CollectionException marked UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED rather than a false
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkPermissions(context).is5GHzBandSupported();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return is5GHzSupported(context);
    }
}
