package cipher.state;

/**
 * State holder of a hidden-string routine: the pair and grid cells of its callers.
 */
public final class CipherState {

    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
