package com.adyen.threeds2.internal.persistence;

import android.content.Context;

/**
 * Keeps string values across runs of the app.
 */
public interface PersistenceManager {

    String getValue(Context context, String key);

    void setValue(Context context, String key, String value);
}
