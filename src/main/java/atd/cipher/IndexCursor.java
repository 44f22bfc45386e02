/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class IndexCursor {
    public int index;
    public int length;
}
