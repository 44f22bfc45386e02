/*
 * Applies the same read-or-null logic as SystemIntSettingReader, but with its own StringTable name
 * and setting key. getValue passes the boxed integer, or null, through unchanged.
 */
package com.adyen.threeds2.internal.settings;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SystemIntSettingReaderAlt implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.decode(324);
    }

    /**
     * A missing or non-integer setting returns null rather than throwing. Only platforms below API
     * 23 raise UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, and on those no read is attempted.
     */
    public Integer readIntSetting(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                return Settings.System.getInt(context.getContentResolver(), StringTable.decode(325));
            } catch (Settings.SettingNotFoundException e) {
                return null;
            }
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return readIntSetting(context);
    }
}
