/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decode;

public class IndexHolder {
    public int index;
}
