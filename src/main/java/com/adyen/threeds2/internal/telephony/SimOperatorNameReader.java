/*
 * Reports the SIM provider's name from TelephonyManager under a StringTable name. computeValue
 * delegates to readSimOperatorName.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SimOperatorNameReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(358);
    }

    @SuppressLint("MissingPermission")
    protected String readSimOperatorName(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSimOperatorName();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSimOperatorName(context);
    }
}
