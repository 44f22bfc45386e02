package com.adyen.threeds2.internal.crypto.symmetric;

import java.util.Arrays;

/**
 * This class holds the result of an encryption operation: an authentication tag and the actual ciphertext.
 */
public final class EncryptionOutput {
    /**
     * The initialisation vector.
     */
    private final byte[] iv;

    /**
     * The ciphertext.
     */
    private final byte[] ciphertext;

    /**
     * The resulting MAC tag.
     */
    private final byte[] tag;

    /**
     * Inputs are copied, so later changes to the caller's arrays do not alter this result. Null is
     * accepted here, but the getters then throw NullPointerException.
     */
    EncryptionOutput(final byte[] iv, final byte[] ciphertext, final byte[] tag) {
        this.iv = (iv != null) ? Arrays.copyOf(iv, iv.length) : null;
        this.ciphertext = (ciphertext != null) ? Arrays.copyOf(ciphertext, ciphertext.length) : null;
        this.tag = (tag != null) ? Arrays.copyOf(tag, tag.length) : null;
    }

    /**
     * @return a copy of the ciphertext.
     */
    public byte[] getCiphertext() {
        // A copy is returned so callers cannot modify the stored ciphertext.
        return Arrays.copyOf(this.ciphertext, this.ciphertext.length);
    }

    /**
     * @return the authentication tag.
     */
    public byte[] getTag() {
        return Arrays.copyOf(this.tag, this.tag.length);
    }

}
