package com.adyen.threeds2.internal;

/**
 * Holds secret data that can be wiped once it is no longer needed.
 */
public interface Destroyable {

    void destroy();
}
