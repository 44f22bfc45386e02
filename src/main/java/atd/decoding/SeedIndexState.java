/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.decoding;

public class SeedIndexState {
    public int seed;
    public int index;
}
