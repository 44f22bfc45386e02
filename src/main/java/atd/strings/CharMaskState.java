/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.strings;

public class CharMaskState {
    public int seed;
    public int index;
}
