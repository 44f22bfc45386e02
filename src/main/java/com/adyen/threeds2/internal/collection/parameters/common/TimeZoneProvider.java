/*
 * Returns the name of the JVM's default time zone in US English, so the text does not depend on
 * the device language. The context is unused.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import java.util.Locale;
import java.util.TimeZone;

import app.text.strings.StringTable;

public final class TimeZoneProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(403);
    }

    public String getTimeZoneName(Context context) {
        // getDisplayName(Locale) gives the long standard-time name, even while daylight saving
        // time is in effect.
        return TimeZone.getDefault().getDisplayName(Locale.US);
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getTimeZoneName(context);
    }
}
