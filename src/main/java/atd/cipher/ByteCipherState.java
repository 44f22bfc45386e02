/*
 * Plain state of a running-sum string decoder, with no behaviour.
 */
package atd.cipher;

public class ByteCipherState {
    public int position;
    public int count;
    public char current;
    public char previous;
}
