/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class DecodeCursor {
    public int index;
    public char value;
}
