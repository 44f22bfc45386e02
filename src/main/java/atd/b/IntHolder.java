/*
 * Mutable holder for a single public int, with no behavior.
 */
package atd.b;

public class IntHolder {
    public int value;
}
