package com.adyen.threeds2.internal.collection.parameters;

import android.content.Context;

/**
 * Contract for one collected parameter: a fixed name plus a value computed for each context.
 * Collection may fail with a CollectionException instead of returning a value.
 */
public interface ValueProvider {
    /**
     * Get the name of the parameter that will be collected by this provider.
     *
     * @return the parameter name
     */
    String getName();

    /**
     * Return the collected value for this provider and a given context.
     *
     * @param context the context whose information is to be collected
     * @return the collected value
     * @throws CollectionException if the value cannot be collected
     */
    Object getValue(Context context) throws CollectionException;
}
