package com.adyen.threeds2.internal;

/**
 * Holds secret data that can be wiped once it is no longer needed.
 */
public interface Destroyable {

    void destroy();

    /**
     * Whether the data has been wiped; holders that don't track it answer false.
     */
    default boolean isDestroyed() {
        return false;
    }
}
