/*
 * Reports the SIM provider's numeric operator code from TelephonyManager under a StringTable name.
 * computeValue delegates to readSimOperator.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SimOperatorReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(380);
    }

    @SuppressLint("MissingPermission")
    protected String readSimOperator(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSimOperator();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSimOperator(context);
    }
}
