/*
 * Reports the subscriber identifier from TelephonyManager under a StringTable name. computeValue
 * delegates to readSubscriberId.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SubscriberIdReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(360);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String readSubscriberId(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getSubscriberId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSubscriberId(context);
    }
}
