/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class KeyedDecoderState {
    public int index;
    public int offset;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] expand(long key, char[] chars, int shift) {
        return chars;
    }
}
