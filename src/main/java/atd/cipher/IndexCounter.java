/*
 * Plain index of a string decoder, with no behaviour.
 */
package atd.cipher;

public class IndexCounter {
    public int index;
}
