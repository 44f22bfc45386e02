/*
 * Mutable holder for two public ints, with no behavior.
 */
package atd.b;

public class IntPair {
    public int first;
    public int second;
}
