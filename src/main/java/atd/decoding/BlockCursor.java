/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class BlockCursor {
    public int index;
    public int offset;
}
