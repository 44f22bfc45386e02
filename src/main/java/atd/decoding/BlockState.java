/*
 * Plain state of a hidden-string loop in its callers, with the trivial static members they call;
 * it decodes nothing.
 */
package atd.decoding;

public class BlockState {
    public int index;
    public int left;
    public int right;

    // Leaves the round keys as they are
    public static void permuteKeys(int[] keys) {
    }

    // Returns its argument unchanged
    public static int substitute(int value) {
        return value;
    }
}
