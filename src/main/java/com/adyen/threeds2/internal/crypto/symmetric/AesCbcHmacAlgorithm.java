/*
 * Supplies the fixed parameters that AuthenticatedCipher's encrypt, decrypt and IV generation read
 * through these getters; all algorithm names come from the string table.
 */
package com.adyen.threeds2.internal.crypto.symmetric;

/**
 * The single registered content encryption algorithm.
 */
class AesCbcHmacAlgorithm extends AuthenticatedCipher {
    private static final String TRANSFORMATION_NAME = app.text.strings.StringTable.get(475);
    private static final String MAC_NAME = app.text.strings.StringTable.get(476);
    private static final String CIPHER_KEY_NAME = app.text.strings.StringTable.get(477);
    private static final String MAC_KEY_NAME = app.text.strings.StringTable.get(478);

    @Override
    public String getName() {
        return app.text.strings.StringTable.get(471);
    }

    @Override
    public String getKeyAlgorithm() {
        return app.text.strings.StringTable.get(472);
    }

    @Override
    public int getKeyLength() {
        // This is the key length in bits; DirectKeyWrap copies 256 / 8 = 32 bytes and RsaKeyWrap
        // generates a 256-bit key from it.
        return 256;
    }

    @Override
    public String getCipherTransformation() {
        return app.text.strings.StringTable.get(473);
    }

    @Override
    public int getIvLength() {
        return 16;
    }

    @Override
    public String getMacAlgorithm() {
        return app.text.strings.StringTable.get(474);
    }

    @Override
    public int getMacLength() {
        // computeTag keeps only the first 16 bytes of the HMAC output as the tag.
        return 16;
    }
}
