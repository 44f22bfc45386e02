/*
 * Returns the name and value fixed at construction, whatever context is passed, and never throws.
 */
package com.adyen.threeds2.internal.collection.parameters;

import android.content.Context;

public final class StaticParameter implements ValueProvider {
    private final String name;
    private final Object value;

    public StaticParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue(Context context) {
        return value;
    }
}
