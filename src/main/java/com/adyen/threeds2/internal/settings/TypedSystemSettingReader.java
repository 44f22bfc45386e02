/*
 * Reads one system setting as an Integer, Float, Long or String, picked by the value type the
 * SettingReader base reports, and returns null when a numeric read finds no such setting. The
 * constructor only forwards its two arguments to that base, which supplies getValueType and
 * getSettingKey.
 */
package com.adyen.threeds2.internal.settings;

import android.content.Context;
import android.provider.Settings;

import com.adyen.threeds2.internal.device.collection.settings.SettingReader;

public final class TypedSystemSettingReader extends SettingReader {
    public TypedSystemSettingReader(String settingName, String id) {
        super(settingName, id);
    }

    @Override
    protected Object readValue(Context context) {
        try {
            // Any type other than INTEGER, FLOAT or LONG falls to getString. That call does not
            // throw SettingNotFoundException and returns null for an absent setting, so the catch
            // below only serves the three numeric branches.
            switch (getValueType()) {
                case INTEGER:
                    return Settings.System.getInt(context.getContentResolver(), getSettingKey());
                case FLOAT:
                    return Settings.System.getFloat(context.getContentResolver(), getSettingKey());
                case LONG:
                    return Settings.System.getLong(context.getContentResolver(), getSettingKey());
                default:
                    return Settings.System.getString(
                            context.getContentResolver(),
                            getSettingKey());
            }
        } catch (Settings.SettingNotFoundException ignore) {
            return null;
        }
    }
}
