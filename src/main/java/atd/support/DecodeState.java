/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.support;

public class DecodeState {
    public int index;
}
