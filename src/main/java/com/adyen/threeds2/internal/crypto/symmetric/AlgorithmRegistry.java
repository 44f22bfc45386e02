package com.adyen.threeds2.internal.crypto.symmetric;

/**
 * A registry used to find AEAD instances by name.
 */
public final class AlgorithmRegistry {

    /**
     * Only one content algorithm is registered, so there is no need for a full-fledged registry;
     * a single instance is enough.
     */
    public static final AuthenticatedCipher DEFAULT = new AesCbcHmacAlgorithm();

    /**
     * Return the registered {@link AuthenticatedCipher} corresponding to the name provided as a parameter,
     * or throw an exception if not found.
     *
     * @param name the name of the {@link AuthenticatedCipher} to return.
     * @return The registered {@link AuthenticatedCipher} for this algorithm.
     */
    public static AuthenticatedCipher findByName(final String name) {
        // Only DEFAULT can be returned. A null or unknown name throws IllegalArgumentException, so
        // callers never receive null.
        if (DEFAULT.getName().equals(name)) {
            return DEFAULT;
        } else {
            throw new IllegalArgumentException(app.text.strings.StringTable.get(470));
        }
    }
}
