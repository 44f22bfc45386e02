/*
 * Reads one integer from Settings.Secure under a key from the shared string table, with no
 * API-level check; getValue delegates to readSecureInt.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SecureIntReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 333 );
    }

    public Integer readSecureInt( Context context ) {
        ContentResolver cv = context.getContentResolver();
        try {
            // getInt throws SettingNotFoundException when the key is absent or not an integer;
            // that exception is caught, so the method returns null instead.
            Integer value = Settings.Secure.getInt( cv, StringTable.get( 334 ) );
            return value;
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSecureInt( context );
    }

}
