package decoder.state;

/**
 * State holder of a hidden-string routine: the position, count and chars of its caller.
 */
public final class DecodeState {

    public int position;
    public int count;
    public char current;
    public char previous;
}
