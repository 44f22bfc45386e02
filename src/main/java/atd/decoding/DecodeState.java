/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class DecodeState {
    public int index;
    public int length;
    public int position;
    public int count;
    public int counter;
    public int cursor;
    public char current;
    public char previous;
    public char currentChar;
    public char previousChar;
    public char prev;
}
