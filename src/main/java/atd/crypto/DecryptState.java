/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.crypto;

public class DecryptState {
    public int position;
    public char mixed;
}
