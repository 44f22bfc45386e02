/*
 * Reports the primary external storage state string from Environment, such as mounted or removed,
 * as a ValueProvider; getValue delegates to readStorageState.
 */
package com.adyen.threeds2.internal.collector.storage;

import android.content.Context;
import android.os.Environment;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class ExternalStorageStateReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.get( 431 );
    }

    public String readStorageState( Context context ) {
        // The context argument goes unused here because the state comes from a static Environment
        // call.
        return Environment.getExternalStorageState();
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readStorageState( context );
    }

}
