/*
 * Reports the group identifier level 1 from TelephonyManager under a StringTable name, limited to
 * GSM phones on API 18 or later. computeValue delegates to readGroupIdLevel1.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class GroupIdLevel1Reader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(384);
    }

    @SuppressLint("MissingPermission")
    protected String readGroupIdLevel1(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);

        if (Build.VERSION.SDK_INT >= 18 && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            return telephonyManager.getGroupIdLevel1();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readGroupIdLevel1(context);
    }
}
