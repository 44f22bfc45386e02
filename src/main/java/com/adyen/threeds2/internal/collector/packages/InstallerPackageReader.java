/*
 * Reports the package name of the installer that installed the host app, using the PackageManager
 * from the PackageReader base class; getValue delegates to readInstallerPackage.
 */
package com.adyen.threeds2.internal.collector.packages;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class InstallerPackageReader extends PackageReader {

    @Override
    public String getName() {
        return StringTable.get( 299 );
    }

    public String readInstallerPackage( Context context ) {
        // The result can be null when no installer is recorded, and it is passed on unchanged.
        return getPackageManager( context ).getInstallerPackageName( context.getPackageName() );
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readInstallerPackage( context );
    }

}
