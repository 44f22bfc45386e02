/*
 * Reports the country ISO code of the SIM provider from TelephonyManager under a StringTable name.
 * computeValue delegates to readSimCountryIso.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SimCountryIsoReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(377);
    }

    @SuppressLint("MissingPermission")
    protected String readSimCountryIso(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSimCountryIso();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSimCountryIso(context);
    }
}
