/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.codec;

public class DecryptState {
    public int key;
    public int index;
}
