/*
 * Counts the shared libraries the system reports through the PackageManager from the PackageReader
 * base class; getValue delegates to readSharedLibraryCount.
 */
package com.adyen.threeds2.internal.collector.packages;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class SharedLibraryCountReader extends PackageReader {

    @Override
    public String getName() {
        return StringTable.get( 301 );
    }

    public Integer readSharedLibraryCount( Context context ) {
        String[] libNames = getPackageManager( context ).getSystemSharedLibraryNames();
        // getSystemSharedLibraryNames can return null, and that case is reported as 0 rather than
        // raising an error.
        return ( libNames != null ? libNames.length : 0 );
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSharedLibraryCount( context );
    }

}
