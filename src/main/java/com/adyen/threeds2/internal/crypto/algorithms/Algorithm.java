package com.adyen.threeds2.internal.crypto.algorithms;

/**
 * Base of the named JOSE algorithms: content encryption and key agreement.
 */
public abstract class Algorithm {

    /**
     * @return the algorithm's name as it is written in a JWE header.
     */
    public abstract String getName();
}
