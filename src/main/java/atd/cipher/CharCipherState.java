/*
 * Plain state shared by several string decoders, with no behaviour.
 */
package atd.cipher;

public class CharCipherState {
    public int index;
    public int offset;
    public int position;
    public int keyIndex;
    public int count;
    public char mixedChar;
    public char current;
    public char previous;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] prepareChars(long key, char[] chars, int shift) {
        return chars;
    }
}
