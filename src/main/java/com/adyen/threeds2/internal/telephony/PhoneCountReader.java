/*
 * Reports how many phone slots TelephonyManager sees, under a StringTable name, only on API 23 or
 * later. computeValue delegates to readPhoneCount.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class PhoneCountReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(382);
    }

    @SuppressLint("MissingPermission")
    protected Integer readPhoneCount(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.getPhoneCount();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readPhoneCount(context);
    }
}
