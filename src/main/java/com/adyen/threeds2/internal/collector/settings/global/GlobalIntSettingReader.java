/*
 * Reads one integer from Settings.Global under a key taken from the shared string table and
 * exposes it as a ValueProvider; getValue delegates to readGlobalInt.
 */
package com.adyen.threeds2.internal.collector.settings.global;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class GlobalIntSettingReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 348 );
    }

    public Integer readGlobalInt( Context context ) throws CollectionException {
        // Settings.Global exists only from API 17 (JELLY_BEAN_MR1), and from API 26 (O) onward
        // this reader also declines, so on either side of that range the caller gets
        // UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED instead of a value.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
        }

        try {
            return Settings.Global.getInt( context.getContentResolver(), StringTable.get( 349 ) );
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        // A missing setting gives null rather than an exception.
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readGlobalInt( context );
    }

}
