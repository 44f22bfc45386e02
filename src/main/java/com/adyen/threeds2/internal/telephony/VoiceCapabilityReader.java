/*
 * Reports whether the device supports voice calls, using TelephonyManager, under a StringTable
 * name, only on API 22 or later. computeValue delegates to readVoiceCapability.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class VoiceCapabilityReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(383);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readVoiceCapability(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 22) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.isVoiceCapable();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readVoiceCapability(context);
    }
}
