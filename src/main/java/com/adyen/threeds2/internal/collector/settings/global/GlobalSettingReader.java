/*
 * Reads a Settings.Global value for the name and key handed to the SettingReader base class,
 * overriding readValue and choosing the getter by getType. INTEGER, LONG and FLOAT use the typed
 * getters, and any other type reads the raw string.
 */
package com.adyen.threeds2.internal.collector.settings.global;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collector.parameters.settings.SettingReader;

public class GlobalSettingReader extends SettingReader {

    public GlobalSettingReader( String name, String key ) {
        super( name, key );
    }

    @Override
    protected Object readValue( Context context ) throws CollectionException {
        // Below API 17 the Global table does not exist, so the read fails with
        // UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
        }

        try {
            switch ( getType() ) {
                case INTEGER:
                    return Settings.Global.getInt( context.getContentResolver(), getKey() );
                case LONG:
                    return Settings.Global.getLong( context.getContentResolver(), getKey() );
                case FLOAT:
                    return Settings.Global.getFloat( context.getContentResolver(), getKey() );
                default:
                    // The string getter returns null for an absent key instead of throwing,
                    // whereas a typed getter throws SettingNotFoundException, which falls through
                    // to the null return below.
                    String value = Settings.Global.getString( context.getContentResolver(), getKey() );
                    return value;
            }
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

}
