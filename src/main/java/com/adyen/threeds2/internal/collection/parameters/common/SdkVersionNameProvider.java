/*
 * Builds a version label by using reflection to find the Build.VERSION_CODES constant whose value
 * equals the running API level. It then formats that field's name, the release string and the
 * level with a format string from StringTable. If no constant matches, it throws
 * CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import java.lang.reflect.Field;
import java.util.Locale;

import app.text.strings.StringTable;

public final class SdkVersionNameProvider implements ValueProvider {
    private static final String LABEL = StringTable.decode(408);

    @Override
    public String getName() {
        return StringTable.decode(406);
    }

    public String getSdkVersionName(Context context) throws CollectionException {
        // getFields returns public fields only, and getInt(null) reads a static field without an
        // instance.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                int apiLevel = field.getInt(null);
                // Several names can share one value, and getFields returns fields in no set order,
                // so whichever match comes first wins.
                if (apiLevel != Build.VERSION.SDK_INT) {
                    continue;
                }

                // Compute the name
                String apiCode = field.getName();
                // Locale.US keeps the formatted API level free of locale-specific digits. For
                // example, on API level 28 the field named P matches.
                return String.format(Locale.US, StringTable.decode(407),
                        apiCode,                // API code
                        Build.VERSION.RELEASE,  // Android version
                        apiLevel);              // API level
            } catch (IllegalAccessException e) {
                // Should not happen
                // fall through and try the next field
            }
        }

        // Reached when no public field of VERSION_CODES equals SDK_INT.
        throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getSdkVersionName(context);
    }
}
