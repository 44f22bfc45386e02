/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.cipher;

public class TableCipher {
    public int index;
    public char lastValue;
}
