package protection.decoding;

/**
 * Key step of a hidden-resource routine: leaves the key as it is.
 */
public final class KeyDecoder {

    private KeyDecoder() {
    }

    public static void decodeKey(byte[] key, byte keyByte, long decodeKey) {
    }
}
