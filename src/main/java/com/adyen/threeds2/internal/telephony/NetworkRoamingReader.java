/*
 * Reports whether the device is roaming on its network, using TelephonyManager, under a
 * StringTable name. computeValue delegates to readNetworkRoaming.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class NetworkRoamingReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(373);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readNetworkRoaming(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.isNetworkRoaming();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readNetworkRoaming(context);
    }
}
