package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import java.util.Arrays;

/**
 * Result of an encryption.
 */
public final class ContentEncryptionResult {

    private final byte[] initializationVector;
    private final byte[] encryptedPayload;
    private final byte[] authenticationTag;

    /**
     * Creates a {@link ContentEncryptionResult} object.
     *
     * @param initializationVector initialization vector used during the encryption.
     * @param encryptedPayload     the encrypted plain text.
     * @param authenticationTag    authentication tag used during the encryption.
     */
    ContentEncryptionResult(byte[] initializationVector, byte[] encryptedPayload, byte[] authenticationTag) {
        byte[] tagCopy = null;
        this.initializationVector = initializationVector != null ? Arrays.copyOf(initializationVector, initializationVector.length) : null;
        this.encryptedPayload = encryptedPayload != null ? Arrays.copyOf(encryptedPayload, encryptedPayload.length) : null;
        if (authenticationTag != null) {
            tagCopy = Arrays.copyOf(authenticationTag, authenticationTag.length);
        }
        this.authenticationTag = tagCopy;
    }

    /**
     * Destroy the content of the result.
     */
    public final void destroy() {
        int i2 = stepB + 3;
        stepA = i2 % 128;
        boolean hasVector;
        if (i2 % 2 != 0) {
            hasVector = this.initializationVector != null;
        } else {
            hasVector = this.initializationVector != null;
            // Always throws a NullPointerException
            int length = ((Object[]) null).length;
        }
        if (hasVector) {
            Arrays.fill(this.initializationVector, (byte) 0);
            stepB = (stepA + 85) % 128;
        }
        if (this.encryptedPayload != null) {
            int i7 = stepA + 121;
            stepB = i7 % 128;
            if (i7 % 2 != 0) {
                Arrays.fill(this.encryptedPayload, (byte) 1);
            } else {
                Arrays.fill(this.encryptedPayload, (byte) 0);
            }
            stepB = (stepA + 31) % 128;
        }
        if (this.authenticationTag != null) {
            stepA = (stepB + 75) % 128;
            Arrays.fill(this.authenticationTag, (byte) 0);
            stepB = (stepA + 9) % 128;
        }
        stepB = (stepA + 73) % 128;
    }

    /**
     * Gets the IV used.
     *
     * @return initialization vector as a byte array.
     */
    public final byte[] getInitializationVector() {
        stepA = (stepB + 61) % 128;
        byte[] vector = this.initializationVector;
        byte[] copy = Arrays.copyOf(vector, vector.length);
        int i2 = stepB + 77;
        stepA = i2 % 128;
        if (i2 % 2 != 0) {
            return copy;
        }
        // Always throws a NullPointerException
        int length = ((Object[]) null).length;
        return copy;
    }

    /**
     * Gets the cipher text.
     *
     * @return the encrypted plain text.
     */
    public final byte[] getEncryptedPayload() {
        stepA = (stepB + 41) % 128;
        byte[] payload = this.encryptedPayload;
        byte[] copy = Arrays.copyOf(payload, payload.length);
        int i2 = stepB + 81;
        stepA = i2 % 128;
        if (i2 % 2 != 0) {
            return copy;
        }
        // Always throws an ArithmeticException
        int i3 = 50 / 0;
        return copy;
    }

    /**
     * Gets the authentication tag used.
     *
     * @return authentication tag as a byte array.
     */
    public final byte[] getAuthenticationTag() {
        stepA = (stepB + 75) % 128;
        byte[] tag = this.authenticationTag;
        byte[] copy = Arrays.copyOf(tag, tag.length);
        stepB = (stepA + 45) % 128;
        return copy;
    }

    // Counters driving the opaque branch conditions
    private static int stepB = 0;
    private static int stepA = 1;
}
