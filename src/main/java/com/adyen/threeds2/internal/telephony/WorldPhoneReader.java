/*
 * Reports whether the device is a world phone, using TelephonyManager, under a StringTable name,
 * only on API 23 or later. computeValue delegates to readWorldPhone.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class WorldPhoneReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(361);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readWorldPhone(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.isWorldPhone();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readWorldPhone(context);
    }
}
