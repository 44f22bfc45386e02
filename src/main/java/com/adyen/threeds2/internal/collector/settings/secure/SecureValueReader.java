/*
 * Reads a Settings.Secure value for the name and key given to the SettingReader base class,
 * picking the typed getter from getType. INTEGER, FLOAT and LONG use the matching getter, and any
 * other type reads the string.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.Context;
import android.provider.Settings;

import com.adyen.threeds2.internal.collector.parameters.settings.SettingReader;

public final class SecureValueReader extends SettingReader {

    public SecureValueReader( String name, String key ) {
        super( name, key );
    }

    @Override
    protected Object readValue( Context context ) {
        try {
            Object value;
            switch ( getType() ) {
                case INTEGER:
                    value = Settings.Secure.getInt( context.getContentResolver(), getKey() );
                    break;
                case FLOAT:
                    value = Settings.Secure.getFloat( context.getContentResolver(), getKey() );
                    break;
                case LONG:
                    value = Settings.Secure.getLong( context.getContentResolver(), getKey() );
                    break;
                default:
                    // Unlike the typed getters, the string getter returns null for an absent key
                    // rather than throwing; a typed getter's SettingNotFoundException is caught
                    // and also ends in null.
                    value = Settings.Secure.getString( context.getContentResolver(), getKey() );
                    break;
            }
            return value;
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

}
