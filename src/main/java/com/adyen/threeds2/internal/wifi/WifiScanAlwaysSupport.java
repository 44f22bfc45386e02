/*
 * Reports whether Wi-Fi scanning is always available, read from the WifiManager obtained via
 * WifiProbe.checkPermissions and returned by computeValue as a boxed Boolean.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiScanAlwaysSupport extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(310);
    }

    @SuppressLint("MissingPermission")
    protected Boolean isScanAlwaysAvailable(Context context) throws CollectionException {
        // Unlike the other capability probes, this one requires only API 18 (JELLY_BEAN_MR2).
        // Below that level a CollectionException with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED is
        // thrown rather than returning false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return checkPermissions(context).isScanAlwaysAvailable();
        }
        throw new CollectionException(CollectionException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return isScanAlwaysAvailable(context);
    }
}
