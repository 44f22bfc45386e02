package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import strings.encoded.table.EncodedStrings;

public final class DeviceModelProvider implements ValueProvider {
    @Override
    public String getName() {
        return EncodedStrings.decode(396);
    }

    public String getDeviceModel(Context context) {
        // Manufacturer and model are joined by a fixed separator. This never throws.
        return Build.MANUFACTURER + EncodedStrings.decode(397) + Build.MODEL;
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getDeviceModel(context);
    }
}
