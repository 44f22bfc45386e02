/*
 * Plain state shared by several string decoders, with no behaviour.
 */
package atd.cipher;

public class StringCipherState {
    public int index;
    public int position;
    public int firstChar;
    public int secondChar;
    public int row1;
    public int row2;
    public int column1;
    public int column2;
    public char value;
}
