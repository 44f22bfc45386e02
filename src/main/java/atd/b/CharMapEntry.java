/*
 * Mutable record of two ints and two chars, with no behavior.
 */
package atd.b;

public class CharMapEntry {
    public int from;
    public int to;
    public char fromChar;
    public char toChar;
}
