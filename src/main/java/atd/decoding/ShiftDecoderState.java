/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class ShiftDecoderState {
    public int index;
    public int shift;
    public char current;
}
