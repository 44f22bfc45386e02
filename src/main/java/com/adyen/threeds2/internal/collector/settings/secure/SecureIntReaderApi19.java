/*
 * Reads one integer from Settings.Secure under a key from the shared string table, but only on API
 * 19 (KITKAT) or later; getValue delegates to readSecureIntApi19.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SecureIntReaderApi19 implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 343 );
    }

    public Integer readSecureIntApi19( Context context ) throws CollectionException {
        // Older releases get UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED instead of a lookup, which
        // keeps an unsupported platform distinct from an absent setting, since an absent setting
        // returns null.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
            throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
        }

        try {
            return Settings.Secure.getInt( context.getContentResolver(), StringTable.get( 344 ) );
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSecureIntApi19( context );
    }

}
