/*
 * Reads one Settings.Secure integer, under a key from the shared string table, only on API 21
 * (LOLLIPOP) and later; getValue delegates to readSecureIntLegacy.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SecureIntSettingReaderLegacy implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 331 );
    }

    public Integer readSecureIntLegacy( Context context ) throws CollectionException {
        // Releases below API 21 fail with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED; on supported
        // releases, a missing or non-integer setting yields null instead.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
        }

        try {
            return Settings.Secure.getInt( context.getContentResolver(), StringTable.get( 332 ) );
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSecureIntLegacy( context );
    }

}
