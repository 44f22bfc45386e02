/*
 * Returns the security patch level string from Build.VERSION.SECURITY_PATCH. The field exists only
 * from API level 23, so older platforms get an unsupported CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.hardware.version;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SecurityPatchProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(436);
    }

    public String getSecurityPatch(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            // The value is passed on exactly as the build provides it, with no parsing or
            // validation.
            return Build.VERSION.SECURITY_PATCH;
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getSecurityPatch(context);
    }
}
