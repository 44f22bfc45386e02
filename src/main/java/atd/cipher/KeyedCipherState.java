/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class KeyedCipherState {
    public int position;
    public char keyChar;
}
