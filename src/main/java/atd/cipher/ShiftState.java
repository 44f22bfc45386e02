/*
 * Plain state of a shifting string decoder, with no behaviour.
 */
package atd.cipher;

public class ShiftState {
    public int index;
    public int rotation;
    public char current;
}
