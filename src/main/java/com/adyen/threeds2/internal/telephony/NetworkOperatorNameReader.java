/*
 * Reports the name of the current network operator from TelephonyManager under a StringTable name.
 * computeValue delegates to readNetworkOperatorName.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class NetworkOperatorNameReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(364);
    }

    @SuppressLint("MissingPermission")
    protected String readNetworkOperatorName(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getNetworkOperatorName();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readNetworkOperatorName(context);
    }
}
