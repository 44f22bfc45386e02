/*
 * Reports the current network type constant from TelephonyManager under a StringTable name.
 * computeValue delegates to readNetworkType.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class NetworkTypeReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(357);
    }

    @SuppressLint("MissingPermission")
    protected Integer readNetworkType(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getNetworkType();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readNetworkType(context);
    }
}
