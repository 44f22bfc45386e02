/*
 * Plain state of a block string decoder, with no behaviour.
 */
package atd.cipher;

public class KeySchedule {
    public int blockIndex;
    public int left;
    public int right;

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void flipKeyOrder(int[] keys) {
    }

    /** Stand-in for the hidden round function: returns its argument. */
    public static int substitute(int value) {
        return value;
    }
}
