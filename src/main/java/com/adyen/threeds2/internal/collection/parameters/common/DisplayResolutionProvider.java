/*
 * Reports the display size in pixels as the width, a separator from StringTable, then the height,
 * all read from the context's resource DisplayMetrics.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public final class DisplayResolutionProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(401);
    }

    public String getDisplayResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, so a display 1080 pixels wide and 2340 tall yields 1080, then the
        // separator, then 2340.
        return metrics.widthPixels + StringTable.decode(402) + metrics.heightPixels;
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getDisplayResolution(context);
    }
}
