/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class CounterCipherState {
    public int seed;
    public int index;
}
