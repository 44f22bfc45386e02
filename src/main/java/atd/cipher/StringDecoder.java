/*
 * Plain state of a running-sum string decoder, with no behaviour.
 */
package atd.cipher;

public class StringDecoder {
    public int index;
    public int counter;
    public char currentChar;
    public char previousChar;
}
