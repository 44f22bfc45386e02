/*
 * Returns the user-visible Android release string from Build.VERSION.RELEASE and ignores the
 * context. Nothing is thrown, though the signature allows it.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public final class OsVersionProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(417);
    }

    public String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getOsVersion(context);
    }
}
