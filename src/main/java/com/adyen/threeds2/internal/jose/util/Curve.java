/*
 * Maps each JWK curve name to the standard name that Java's EC AlgorithmParameters accept, and
 * builds the EC parameter spec from it. A lookup by JWK name goes through of, which scans every
 * value in turn.
 */
package com.adyen.threeds2.internal.jose.util;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The JWA elliptic curves (RFC 7518, section 6.2.1.1) that the SDK uses.
 */
public enum Curve {

    P256("P-256", "secp256r1");

    private final String apiName;

    private final String stdName;

    Curve(String apiName, String stdName) {
        this.apiName = apiName;
        this.stdName = stdName;
    }

    /**
     * @return the JWK "crv" name.
     */
    public String getApiName() {
        return apiName;
    }

    public static Curve of(String apiName) {
        for (Curve curve : values()) {
            if (curve.apiName.equals(apiName)) {
                return curve;
            }
        }
        // An unknown name throws with that name as the message, and a null name ends here too. of
        // never returns null.
        throw new IllegalArgumentException(apiName);
    }

    public ECParameterSpec toECParameterSpec() {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            // The parameters are initialized with the standard name ("secp256r1"), not the JWK
            // name.
            parameters.init(new ECGenParameterSpec(stdName));
            return parameters.getParameterSpec(ECParameterSpec.class);
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers of toECParameterSpec declare
            // nothing.
            throw new IllegalStateException(e);
        }
    }
}
