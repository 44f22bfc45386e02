/*
 * Ties each JWK curve name to the standard curve name that the Java security API understands. It
 * turns that name into the generation spec or the full domain parameters that EcKeys needs.
 */
package com.adyen.threeds2.internal.crypto.common;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The elliptic curves of JWA (RFC 7518, section 6.2.1.1) that the SDK uses.
 */
public enum EcCurve {

    /**
     * The only curve: "P-256" is its JWK name and "secp256r1" is the name passed to the Java
     * security classes.
     */
    P256("P-256", "secp256r1");

    private final String name;

    private final String stdName;

    EcCurve(String name, String stdName) {
        this.name = name;
        this.stdName = stdName;
    }

    /**
     * @return the JWK "crv" name.
     */
    public String getName() {
        return name;
    }

    /**
     * Matches the JWK name exactly. "P-256" gives P256, while any other name, including null,
     * throws IllegalArgumentException.
     */
    public static EcCurve fromName(String name) {
        for (EcCurve curve : values()) {
            if (curve.name.equals(name)) {
                return curve;
            }
        }
        throw new IllegalArgumentException(name);
    }

    ECGenParameterSpec toGenParameterSpec() {
        return new ECGenParameterSpec(stdName);
    }

    /**
     * Key specs need the full domain parameters, not just a name, so the named curve is resolved
     * through the "EC" AlgorithmParameters of the platform.
     */
    ECParameterSpec toParameterSpec() throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(toGenParameterSpec());
        return parameters.getParameterSpec(ECParameterSpec.class);
    }
}
