package support.decoding;

/**
 * State holder of a hidden-string routine: the length and position of its caller.
 */
public final class BoundedDecodeCursor {

    public int length;
    public int index;
}
