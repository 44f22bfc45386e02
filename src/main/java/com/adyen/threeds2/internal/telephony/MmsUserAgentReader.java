/*
 * Reports the MMS user agent string from TelephonyManager under a StringTable name, only on API 19
 * or later. computeValue delegates to readMmsUserAgent.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class MmsUserAgentReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(371);
    }

    @SuppressLint("MissingPermission")
    protected String readMmsUserAgent(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 19) {
            TelephonyManager telephonyManager = checkPermissions(context);
            return telephonyManager.getMmsUserAgent();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readMmsUserAgent(context);
    }
}
