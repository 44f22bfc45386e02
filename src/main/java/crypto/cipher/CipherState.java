package crypto.cipher;

/**
 * State holder of a hidden-string routine: the block halves and position of its callers.
 */
public final class CipherState {

    public int index;
    public int left;
    public int right;

    /** Leaves the round keys as they are. */
    public static void mixKey(int[] key) {
    }

    /** Returns its argument unchanged. */
    public static int roundFunction(int value) {
        return value;
    }
}
