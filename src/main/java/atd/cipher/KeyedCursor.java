/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class KeyedCursor {
    public int key;
    public int index;
}
