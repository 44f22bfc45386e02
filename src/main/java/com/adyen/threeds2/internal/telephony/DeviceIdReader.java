/*
 * Reports the identifier from TelephonyManager.getDeviceId under a StringTable name. computeValue
 * only delegates to readDeviceId.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class DeviceIdReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(362);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String readDeviceId(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getDeviceId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readDeviceId(context);
    }
}
