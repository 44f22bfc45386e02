/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.obfuscation;

public class CharCipherState {
    public int seed;
    public int index;
}
