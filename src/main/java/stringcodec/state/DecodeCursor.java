package stringcodec.state;

/**
 * State holder of a hidden-string routine: the position of its callers (named index in one, position in the other).
 */
public final class DecodeCursor {

    public int index;
    public int position;
}
