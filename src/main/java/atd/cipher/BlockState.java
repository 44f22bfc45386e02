/*
 * Plain state of a block string decoder, with no behaviour.
 */
package atd.cipher;

public class BlockState {
    public int index;
    public int position;
    public int left;
    public int right;

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void toggleKeyOrder(int[] keys) {
    }

    /** Stand-in for the hidden round function: returns its argument. */
    public static int roundInput(int value) {
        return value;
    }
}
