/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoder;

public class DecodeCounter {
    public int index;
}
