/*
 * Reports whether the device can send and receive SMS, using TelephonyManager, under a StringTable
 * name, only on API 21 or later. computeValue delegates to readSmsCapability.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class SmsCapabilityReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(375);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readSmsCapability(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 21) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.isSmsCapable();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readSmsCapability(context);
    }
}
