/*
 * Reports the network id of the current Wi-Fi connection, taken from WifiProbe.getWifiInfo, with
 * CollectionException when the manager or connection info is missing.
 */
package com.adyen.threeds2.internal.wifi;

import android.annotation.SuppressLint;
import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.collection.parameters.CollectionException;

public final class WifiNetworkId extends WifiProbe {

    @Override
    public String getName() {
        return StringTable.get(319);
    }

    @SuppressLint("MissingPermission")
    protected Integer getNetworkId(Context context) throws CollectionException {
        // The primitive int is boxed to Integer so that computeValue can hand it out as an Object.
        return getWifiInfo(context).getNetworkId();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return getNetworkId(context);
    }
}
