/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class ArrayCursor {
    public int index;
    public int length;
}
