package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class Line1NumberReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(385);
    }

    /**
     * HardwareIds is suppressed alongside the permission check, as with the other identifier
     * readers.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String readLine1Number(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getLine1Number();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readLine1Number(context);
    }
}
