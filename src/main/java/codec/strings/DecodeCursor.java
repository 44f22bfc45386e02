package codec.strings;

/**
 * State holder of a hidden-string routine: the pair position of its caller.
 */
public final class DecodeCursor {

    public int index;
}
