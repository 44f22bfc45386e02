/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.support;

public class DecodeCursor {
    public int index;
}
