/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class DecodeState {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
