/*
 * Reports the phone type constant from TelephonyManager under a StringTable name. computeValue
 * delegates to readPhoneType.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class PhoneTypeReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(376);
    }

    @SuppressLint("MissingPermission")
    protected Integer readPhoneType(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getPhoneType();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readPhoneType(context);
    }
}
