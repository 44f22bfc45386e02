/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class SequenceDecodeState {
    public int index;
    public int count;
    public char current;
    public char previous;
}
