/*
 * Plain state of a shifting string decoder, with no behaviour.
 */
package atd.cipher;

public class CharCipher {
    public int index;
    public int shift;
    public char current;
}
