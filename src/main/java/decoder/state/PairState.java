package decoder.state;

/**
 * State holder of a hidden-string routine: the pair and grid cells of its caller.
 */
public final class PairState {

    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
