/*
 * Reports the Wi-Fi MAC address from the current connection info, obtained through
 * WifiProbe.getWifiInfo; a missing WifiManager or info object ends in CollectionException.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiMacAddress extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(315);
    }

    @SuppressLint({ "MissingPermission", "HardwareIds" })
    protected String getMacAddress(Context context) throws CollectionException {
        // The address is passed on exactly as the platform returns it; no format or value check is
        // made here.
        return getWifiInfo(context).getMacAddress();
    }

    @SuppressLint({ "MissingPermission", "HardwareIds" })
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return getMacAddress(context);
    }
}
