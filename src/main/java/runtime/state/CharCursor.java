package runtime.state;

/**
 * State holder of a hidden-string routine: the position of its caller.
 */
public final class CharCursor {

    public int position;
}
