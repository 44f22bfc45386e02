/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class DecodeCursor {
    public int index;
    public int length;
    public int position;
}
