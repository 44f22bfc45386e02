/*
 * Plain state of a shifting string decoder, with no behaviour.
 */
package atd.cipher;

public class ShiftDecoderState {
    public int index;
    public int rotation;
    public char current;
}
