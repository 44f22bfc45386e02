package support.decoding;

/**
 * State holder of a hidden-string routine: the position of its callers.
 */
public final class DecodeCursor {

    public int index;
}
