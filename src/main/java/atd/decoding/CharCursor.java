/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class CharCursor {
    public int index;
    public int rotation;
    public char current;
}
