/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class MixCipherState {
    public int index;
    public char value;
}
