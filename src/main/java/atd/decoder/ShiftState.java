/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class ShiftState {
    public int index;
}
