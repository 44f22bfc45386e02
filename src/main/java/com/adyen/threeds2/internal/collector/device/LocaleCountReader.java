/*
 * Reports how many locales the device configuration lists, as a ValueProvider whose getValue
 * delegates to readLocaleCount; the reported name comes from the shared string table.
 */
package com.adyen.threeds2.internal.collector.device;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class LocaleCountReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 350 );
    }

    public Integer readLocaleCount( Context context ) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Configuration.getLocales exists only from API 24 (N), so older releases report a fixed
        // count of 1.
        if ( sdkInt >= Build.VERSION_CODES.N ) {
            return context.getResources().getConfiguration().getLocales().size();
        }
        return 1;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readLocaleCount( context );
    }

}
