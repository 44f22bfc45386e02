package decoding.state;

/**
 * State holder of a hidden-string routine: the block halves and position of its caller.
 */
public final class BlockDecodeState {

    public int index;
    public int left;
    public int right;

    /** Leaves the subkeys as they are. */
    public static void reverseSubkeys(int[] subkeys) {
    }

    /** Returns its argument unchanged. */
    public static int roundFunction(int value) {
        return value;
    }
}
