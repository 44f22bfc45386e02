/*
 * Plain state of a shifting string decoder, with no behaviour.
 */
package atd.cipher;

public class ShiftCipherState {
    public int index;
    public int rotation;
    public int shift;
    public char current;
}
