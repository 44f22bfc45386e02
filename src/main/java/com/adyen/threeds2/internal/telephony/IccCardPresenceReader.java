/*
 * Reports whether an ICC card is present, using TelephonyManager.hasIccCard, under a StringTable
 * name. computeValue delegates to readIccCardPresence.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class IccCardPresenceReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(365);
    }

    @SuppressLint("MissingPermission")
    protected Boolean readIccCardPresence(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.hasIccCard();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readIccCardPresence(context);
    }
}
