/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class DecodeState {
    public int index;
    public int position;
    public int rotation;
    public char current;
    public char ch1;
    public char ch2;
    public int row1;
    public int col1;
    public int row2;
    public int col2;
}
