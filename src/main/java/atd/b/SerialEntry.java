/*
 * Mutable record of ints and two chars, with no behavior.
 */
package atd.b;

public class SerialEntry {
    public int offset;
    public int len;
    public char ch1;
    public char ch2;
    public int index;
    public int start;
    public int end;
}
