/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class LongDecoderState {
    public int index;
    public int seed;
    public int key;
}
