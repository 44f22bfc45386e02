package obfuscation.strings;

/**
 * State holder of a hidden-string routine: the block halves and position of its caller.
 */
public final class BlockCipherState {

    public int index;
    public int left;
    public int right;

    /** Leaves the round keys as they are. */
    public static void rotateSubkeys(int[] roundKeys) {
    }

    /** Returns its argument unchanged. */
    public static int roundFunction(int value) {
        return value;
    }
}
