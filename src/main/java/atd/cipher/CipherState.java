/*
 * Plain state shared by several string decoders, with no behaviour.
 */
package atd.cipher;

public class CipherState {
    public int seed;
    public int index;
    public int position;
    public int blockIndex;
    public int left;
    public int right;
    public char result;
    public char value;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void reorderKey(int[] keys) {
    }

    /** Stand-in for the hidden key step: leaves the keys as they are. */
    public static void reverseKeys(int[] keys) {
    }

    /** Stand-in for the hidden round function: returns its argument. */
    public static int roundFunction(int value) {
        return value;
    }
}
