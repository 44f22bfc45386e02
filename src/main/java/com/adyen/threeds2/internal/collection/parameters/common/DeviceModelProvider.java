/*
 * Joins Build.MANUFACTURER and Build.MODEL with a separator from StringTable. The context is
 * ignored and nothing is thrown.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public final class DeviceModelProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(396);
    }

    public String getDeviceModel(Context context) {
        return Build.MANUFACTURER + StringTable.decode(397) + Build.MODEL;
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getDeviceModel(context);
    }
}
