/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class DecoderState {
    public int index;
    public int length;
    public int rotation;
    public int shift;
    public char current;
}
