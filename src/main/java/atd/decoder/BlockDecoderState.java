/*
 * Plain state of a hidden-string loop in its callers, with the trivial static members they call;
 * it decodes nothing.
 */
package atd.decoder;

public class BlockDecoderState {
    public int index;
    public int blockIndex;
    public int left;
    public int right;

    // Leaves the round keys as they are
    public static void permuteKey(int[] keys) {
    }

    // Leaves the round keys as they are
    public static void processKey(int[] keys) {
    }

    // Returns its argument unchanged
    public static int roundFunction(int value) {
        return value;
    }
}
