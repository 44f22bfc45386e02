/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class StringDecodeState {
    public int keyIndex;
    public int position;
    public char current;
    public char previous;
}
