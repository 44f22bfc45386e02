/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class DecryptState {
    public int index;
    public char output;
}
