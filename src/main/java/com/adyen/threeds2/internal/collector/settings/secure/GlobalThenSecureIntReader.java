/*
 * Reads one integer setting from Settings.Global on API 17 and later, and from Settings.Secure on
 * older releases, each under its own key from the shared string table. getValue delegates to
 * readGlobalOrSecureInt.
 */
package com.adyen.threeds2.internal.collector.settings.secure;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class GlobalThenSecureIntReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 340 );
    }

    public Integer readGlobalOrSecureInt( Context context ) {
        ContentResolver cv = context.getContentResolver();
        try {
            Integer value;
            // The Secure key is the fallback for releases without the Global table; a missing
            // setting on either path ends in the null return rather than an exception.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                value = Settings.Global.getInt( cv, StringTable.get( 341 ) );
            } else {
                value = Settings.Secure.getInt( cv, StringTable.get( 342 ) );
            }
            return value;
        } catch ( Settings.SettingNotFoundException e ) {
            // Ignore
        }
        return null;
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readGlobalOrSecureInt( context );
    }

}
