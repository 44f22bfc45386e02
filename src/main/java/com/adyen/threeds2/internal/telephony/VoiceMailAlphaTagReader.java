/*
 * Reports the voice mail alphabetic tag from TelephonyManager under a StringTable name.
 * computeValue delegates to readVoiceMailAlphaTag.
 */
package com.adyen.threeds2.internal.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public final class VoiceMailAlphaTagReader extends TelephonyPropertyReader {

    @Override
    public String getName() {
        return StringTable.decode(359);
    }

    @SuppressLint("MissingPermission")
    protected String readVoiceMailAlphaTag(Context context) throws CollectionException {
        TelephonyManager telephonyManager = checkPermissions(context);
        return telephonyManager.getVoiceMailAlphaTag();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return readVoiceMailAlphaTag(context);
    }
}
