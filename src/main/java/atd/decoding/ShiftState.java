/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class ShiftState {
    public int index;
    public int rotation;
    public char current;
}
