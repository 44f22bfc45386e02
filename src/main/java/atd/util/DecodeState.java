/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.util;

public class DecodeState {
    public int index;
    public int length;
}
