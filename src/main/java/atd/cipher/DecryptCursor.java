/*
 * Plain index of a string decoder, with no behaviour.
 */
package atd.cipher;

public class DecryptCursor {
    public int index;
}
