/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class XorCipherState {
    public int index;
    public int offset;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] prepare(long key, char[] chars, int shift) {
        return chars;
    }
}
