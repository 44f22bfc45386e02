/*
 * Plain state of a hidden-string loop in its callers, with the trivial static members they call;
 * it decodes nothing.
 */
package atd.strings;

public class FeistelState {
    public int index;
    public int left;
    public int right;

    // Leaves the round keys as they are
    public static void refreshKey(int[] keys) {
    }

    // Returns its argument unchanged
    public static int roundFunction(int value) {
        return value;
    }
}
