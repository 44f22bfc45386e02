/*
 * Reads one integer system setting, chosen by a StringTable key, and reports it under a
 * StringTable name as a ValueProvider value. getValue delegates straight to readIntSetting, so
 * both follow the same null and exception rules.
 */
package com.adyen.threeds2.internal.settings;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

public class SystemIntSettingReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.decode(326);
    }

    /**
     * Settings.System.getInt throws SettingNotFoundException when the setting is absent or not an
     * integer, and that case becomes a null result. Below API 23 the method throws
     * UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED without reading anything.
     */
    public Integer readIntSetting(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                return Settings.System.getInt(context.getContentResolver(), StringTable.decode(327));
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
