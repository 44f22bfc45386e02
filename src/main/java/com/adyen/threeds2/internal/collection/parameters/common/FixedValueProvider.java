/*
 * Pairs a name and a value, both decoded from StringTable, and returns the same value for every
 * context.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public final class FixedValueProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(409);
    }

    public String getFixedValue(Context context) {
        // The context is unused, so every call returns the same decoded string.
        return StringTable.decode(410);
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getFixedValue(context);
    }
}
