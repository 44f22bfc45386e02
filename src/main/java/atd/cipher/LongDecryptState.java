/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class LongDecryptState {
    public int key;
    public int index;
}
