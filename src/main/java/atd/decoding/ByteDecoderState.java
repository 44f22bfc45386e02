/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class ByteDecoderState {
    public int index;
    public int position;
    public char current;
    public char previous;
}
