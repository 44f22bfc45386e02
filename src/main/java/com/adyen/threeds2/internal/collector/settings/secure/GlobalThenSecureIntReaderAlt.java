/*
 * Reads one integer setting from Settings.Global on API 17 and later, and from Settings.Secure
 * before that, with separate keys for each table drawn from the shared string table. getValue
 * delegates to readGlobalOrSecureIntAlt.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class GlobalThenSecureIntReaderAlt implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 345 );
    }

    public Integer readGlobalOrSecureIntAlt( Context context ) {
        ContentResolver cv = context.getContentResolver();
        try {
            Integer value;
            // The API level decides which table is read; when getInt reports the key as absent on
            // either branch, the exception is swallowed and null is returned.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                value = Settings.Global.getInt( cv, StringTable.get( 346 ) );
            } else {
                value = Settings.Secure.getInt( cv, StringTable.get( 347 ) );
            }
            return value;
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readGlobalOrSecureIntAlt( context );
    }

}
