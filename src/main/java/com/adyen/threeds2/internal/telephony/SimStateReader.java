/*
 * Reports the SIM state constant from TelephonyManager under a StringTable name. computeValue
 * delegates to readSimState.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SimStateReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(381);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Integer readSimState(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSimState();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSimState(context);
    }
}
