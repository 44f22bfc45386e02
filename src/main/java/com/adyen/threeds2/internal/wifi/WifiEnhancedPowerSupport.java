/*
 * Reports whether the Wi-Fi hardware supports enhanced power reporting. The value is read from the
 * WifiManager obtained via WifiProbe.checkPermissions, and computeValue returns it as a boxed
 * Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiEnhancedPowerSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(307);
    }

    @SuppressLint("MissingPermission")
    protected Boolean isEnhancedPowerSupported(Context context) throws CollectionException {
        // The platform call exists only from API 21 (LOLLIPOP). Below that level a
        // CollectionException with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED is thrown instead of
        // reporting false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkPermissions(context).isEnhancedPowerReportingSupported();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return isEnhancedPowerSupported(context);
    }
}
