/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.strings;

public class KeystreamState {
    public int index;
    public char output;
}
