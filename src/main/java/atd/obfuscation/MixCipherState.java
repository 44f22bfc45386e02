/*
 * Plain state of a hidden-string loop in its callers; no behaviour.
 */
package atd.obfuscation;

public class MixCipherState {
    public int index;
    public char mixedChar;
}
