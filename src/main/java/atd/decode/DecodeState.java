/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decode;

public class DecodeState {
    public int index;
}
