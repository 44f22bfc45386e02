/*
 * Counts the system-available features listed by the PackageManager from the PackageReader base
 * class; getValue delegates to readSystemFeatureCount, which returns a boxed Integer.
 */
package com.adyen.threeds2.internal.collector.packages;

import android.content.Context;
import android.content.pm.FeatureInfo;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class SystemFeatureCountReader extends PackageReader {

    @Override
    public String getName() {
        return StringTable.get( 300 );
    }

    public Integer readSystemFeatureCount( Context context ) {
        FeatureInfo[] systemFeatures = getPackageManager( context ).getSystemAvailableFeatures();
        // A null feature array counts as 0, so the returned value is never null.
        return ( systemFeatures != null ? systemFeatures.length : 0 );
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readSystemFeatureCount( context );
    }

}
