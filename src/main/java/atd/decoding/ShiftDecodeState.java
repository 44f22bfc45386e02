/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class ShiftDecodeState {
    public int index;
    public int position;
    public int shift;
    public char current;
    public char currentChar;
}
