/*
 * Reports Build.VERSION.PREVIEW_SDK_INT, which is zero on release builds and positive on preview
 * builds. Below API level 23 the field is absent, so it throws CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.hardware.version;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class PreviewSdkProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(437);
    }

    public Integer getPreviewSdkInt(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            // Read only after the version check, because the field first appeared in API level 23.
            return Build.VERSION.PREVIEW_SDK_INT;
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getPreviewSdkInt(context);
    }
}
