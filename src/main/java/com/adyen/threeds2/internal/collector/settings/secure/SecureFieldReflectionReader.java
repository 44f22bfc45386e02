/*
 * Reads one Settings.Secure string whose key is the value of a public static Settings.Secure
 * constant found by reflection, with the constant's name taken from the shared string table. The
 * read is attempted only on API 23 (M) and below.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import java.lang.reflect.Field;

import app.text.strings.StringTable;

public final class SecureFieldReflectionReader implements ValueProvider {

    private static final String settingKey = StringTable.get( 330 );

    @Override
    public String getName() {
        return StringTable.get( 328 );
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ) {
            try {
                // The setting name is read from a Settings.Secure constant looked up by reflection
                Field keyField = Settings.Secure.class.getField( StringTable.get( 329 ) );
                // Passing null as the receiver reads the static field's value.
                Object keyValue = keyField.get( null );
                String name = (String) keyValue;
                return Settings.Secure.getString( context.getContentResolver(), name );
            } catch ( NoSuchFieldException | IllegalAccessException e ) {
                // Ignore
            }
        }
        // Reached both when the release is newer than API 23 and when the reflective lookup fails,
        // so callers see the same error for either case.
        throw new CollectionException( CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null );
    }

}
