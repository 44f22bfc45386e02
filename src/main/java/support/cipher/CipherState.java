package support.cipher;

/**
 * State holder of a hidden-string routine: the pair and grid cells of its caller.
 */
public final class CipherState {

    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
