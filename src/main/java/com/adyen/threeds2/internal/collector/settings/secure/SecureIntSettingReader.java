/*
 * Reads one integer from Settings.Secure under a key from the shared string table on API 21
 * (LOLLIPOP) and later; getValue delegates to readSecureIntApi21.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SecureIntSettingReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 335 );
    }

    public Integer readSecureIntApi21( Context context ) throws CollectionException {
        // Below API 21 the read is refused with UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, so callers
        // can tell an unsupported release apart from a missing setting.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
        }

        ContentResolver cv = context.getContentResolver();
        try {
            Integer value = Settings.Secure.getInt( cv, StringTable.get( 336 ) );
            return value;
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        // Reached when getInt reports the key as absent or unparsable.
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSecureIntApi21( context );
    }

}
