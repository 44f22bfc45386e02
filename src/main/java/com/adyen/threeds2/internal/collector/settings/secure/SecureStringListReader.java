/*
 * Splits one Settings.Secure string into a JSON array of its parts, taking both the key and the
 * separator from the shared string table.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import org.json.JSONArray;

import app.text.strings.StringTable;

public class SecureStringListReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 337 );
    }

    @Override
    public Object getValue( Context context ) {
        JSONArray jsonArray = new JSONArray();

        String key = StringTable.get( 338 );
        String value = Settings.Secure.getString( context.getContentResolver(), key );

        // A null or empty setting leaves the array empty. The separator acts as a regular
        // expression for String.split, and trailing empty parts are dropped, so if the separator
        // were a comma the value a,,b, would yield the three elements a, an empty string and b.
        if ( !TextUtils.isEmpty( value ) ) {
            String separator = StringTable.get( 339 );
            String[] listElements = value.split( separator );

            for( String element : listElements ) {
                jsonArray.put( element );
            }
        }

        return jsonArray;
    }

}
