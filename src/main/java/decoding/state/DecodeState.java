package decoding.state;

/**
 * State holder of a hidden-string routine: the positions and chars of its caller.
 */
public final class DecodeState {

    public int offset;
    public int position;
    public char currentChar;
    public char previousChar;
}
