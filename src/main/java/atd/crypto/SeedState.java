/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.crypto;

public class SeedState {
    public int seed;
    public int index;
}
