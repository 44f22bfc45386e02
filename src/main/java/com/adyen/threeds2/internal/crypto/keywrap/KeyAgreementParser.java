package com.adyen.threeds2.internal.crypto.keywrap;

/**
 * The key management algorithms, found by their header name.
 */
public final class KeyAgreementParser {

    public static final KeyAgreement ECDH_ES = new EcdhKeyAgreement();

    public static final KeyAgreement RSA_OAEP = new RsaKeyWrap();

    static final KeyAgreement DIRECT = new DirectKeyWrap();

    private KeyAgreementParser() {
    }

    /**
     * @throws IllegalArgumentException for a name that is none of the algorithms.
     */
    public static KeyAgreement parse(String name) {
        for (KeyAgreement keyAgreement : new KeyAgreement[]{ECDH_ES, RSA_OAEP, DIRECT}) {
            if (keyAgreement.getName().equals(name)) {
                return keyAgreement;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
