/*
 * Reports the voice mail number from TelephonyManager under a StringTable name. computeValue
 * delegates to readVoiceMailNumber.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class VoiceMailNumberReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(367);
    }

    @SuppressLint("MissingPermission")
    protected String readVoiceMailNumber(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getVoiceMailNumber();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readVoiceMailNumber(context);
    }
}
