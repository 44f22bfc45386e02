package support.decode;

/**
 * State holder of a hidden-string routine: the position of its caller.
 */
public final class DecodeCursor {

    public int index;
}
