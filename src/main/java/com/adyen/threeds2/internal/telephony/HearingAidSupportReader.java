/*
 * Reports whether the phone supports hearing aid compatibility, under a StringTable name, using
 * TelephonyManager. computeValue delegates to readHearingAidSupport.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class HearingAidSupportReader extends TelephonyPropertyReader {
    @Override
    public String getName() {
        return StringTable.decode(368);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readHearingAidSupport(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.isHearingAidCompatibilitySupported();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readHearingAidSupport(context);
    }
}
