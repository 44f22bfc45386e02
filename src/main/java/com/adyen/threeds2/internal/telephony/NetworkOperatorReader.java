/*
 * Reports the numeric operator code of the current network from TelephonyManager under a
 * StringTable name. computeValue delegates to readNetworkOperator.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class NetworkOperatorReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(369);
    }

    @SuppressLint("MissingPermission")
    protected String readNetworkOperator(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getNetworkOperator();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readNetworkOperator(context);
    }
}
