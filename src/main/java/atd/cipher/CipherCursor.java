/*
 * Plain index of a string decoder, with no behaviour.
 */
package atd.cipher;

public class CipherCursor {
    public int index;
}
