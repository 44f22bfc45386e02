/*
 * Reports the SSID of the current Wi-Fi connection, taken from WifiProbe.getWifiInfo; a missing
 * WifiManager or connection info ends in CollectionException.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiSsid extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(314);
    }

    @SuppressLint("MissingPermission")
    protected String getSsid(Context context) throws CollectionException {
        // The SSID string is handed on exactly as the platform returns it, with no trimming or
        // other change.
        return getWifiInfo(context).getSSID();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return getSsid(context);
    }
}
