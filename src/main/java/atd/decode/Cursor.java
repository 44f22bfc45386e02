/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decode;

public class Cursor {
    public int index;
}
