/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class TableCursor {
    public int position;
    public int length;
}
