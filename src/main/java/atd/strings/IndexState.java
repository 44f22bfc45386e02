/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.strings;

public class IndexState {
    public int index;
}
