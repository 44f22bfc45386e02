package cipher.grid;

/**
 * State holder of a hidden-string routine: the pair position and grid cells of its callers.
 */
public final class GridCipherState {

    public int index;
    public char charA;
    public char charB;
    public int row1;
    public int col1;
    public int row2;
    public int col2;
}
