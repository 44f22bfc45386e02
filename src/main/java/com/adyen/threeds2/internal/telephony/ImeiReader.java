/*
 * Reports the phone's IMEI under a StringTable name, choosing the TelephonyManager call by API
 * level. computeValue delegates to readImei.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class ImeiReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(366);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String readImei(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 26) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.getImei();
        } else {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.getDeviceId();
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readImei(context);
    }
}
