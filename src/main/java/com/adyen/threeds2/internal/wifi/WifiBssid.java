/*
 * Reports the BSSID of the current Wi-Fi connection, taken from WifiProbe.getWifiInfo; a missing
 * WifiManager or connection info ends in CollectionException.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiBssid extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(312);
    }

    @SuppressLint("MissingPermission")
    protected String getBssid(Context context) throws CollectionException {
        // The string is returned as the platform gives it, without checks or formatting, so it may
        // be null.
        return getWifiInfo(context).getBSSID();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return getBssid(context);
    }
}
