/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class DecryptState {
    public int index;
    public int n;
    public int length;
    public char value;
}
