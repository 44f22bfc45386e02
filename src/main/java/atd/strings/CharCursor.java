/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.strings;

public class CharCursor {
    public int position;
}
