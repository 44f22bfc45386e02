package decoding.state;

/**
 * State holder of a hidden-string routine: the length and position of its caller.
 */
public final class StringDecodeState {

    public int length;
    public int index;
}
