/*
 * Reports the SIM serial number from TelephonyManager under a StringTable name. computeValue
 * delegates to readSimSerialNumber.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SimSerialNumberReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(363);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String readSimSerialNumber(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSimSerialNumber();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSimSerialNumber(context);
    }
}
