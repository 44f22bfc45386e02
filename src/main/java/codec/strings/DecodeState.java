package codec.strings;

/**
 * State holder of a hidden-string routine: the length and position of its caller.
 */
public final class DecodeState {

    public int length;
    public int index;
}
