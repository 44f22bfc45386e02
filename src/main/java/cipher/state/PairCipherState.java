package cipher.state;

/**
 * State holder of a hidden-string routine: the pair and grid cells of its caller.
 */
public final class PairCipherState {

    public int position;
    public int first;
    public int second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
