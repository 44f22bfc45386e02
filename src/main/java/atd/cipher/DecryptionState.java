/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class DecryptionState {
    public int index;
    public char value;
}
