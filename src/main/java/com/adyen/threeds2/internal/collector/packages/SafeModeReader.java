/*
 * Reports whether the device booted in safe mode by querying the PackageManager supplied by the
 * PackageReader base class; getValue delegates to readSafeMode, which boxes the result into a
 * Boolean.
 */
package com.adyen.threeds2.internal.collector.packages;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class SafeModeReader extends PackageReader {

    @Override
    public String getName() {
        return StringTable.get( 306 );
    }

    public Boolean readSafeMode( Context context ) {
        return getPackageManager( context ).isSafeMode();
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSafeMode( context );
    }

}
