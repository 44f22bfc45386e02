/*
 * Plain state of a block string decoder, with no behaviour.
 */
package atd.cipher;

public class BlockCipherState {
    public int index;
    public int offset;
    public int position;
    public int blockIndex;
    public int left;
    public int right;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] prepare(long key, char[] chars, int shift) {
        return chars;
    }

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void prepareKeys(int[] keys) {
    }

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void refreshKeys(int[] keys) {
    }

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void refreshKey(int[] keys) {
    }

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void transformKeys(int[] keys) {
    }

    /** Stand-in for the hidden round function: returns its argument. */
    public static int roundFunction(int value) {
        return value;
    }
}
