/*
 * Mutable holder for one int and one char, with no behavior.
 */
package atd.b;

public class IntCharHolder {
    public int intValue;
    public char charValue;
}
