/*
 * Plain state of a pair string decoder, with no behaviour.
 */
package atd.cipher;

public class PairCipherState {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
