/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.crypto;

public class ShuffleState {
    public int index;
    public int offset;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] unpack(long key, char[] chars, int shift) {
        return chars;
    }
}
