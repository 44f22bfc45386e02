/*
 * Reports the country ISO code of the current network from TelephonyManager under a StringTable
 * name. computeValue delegates to readNetworkCountryIso.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class NetworkCountryIsoReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(374);
    }

    @SuppressLint("MissingPermission")
    protected String readNetworkCountryIso(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getNetworkCountryIso();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readNetworkCountryIso(context);
    }
}
