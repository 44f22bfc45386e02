package runtime.state;

/**
 * State holder of a hidden-string routine: the position of its caller.
 */
public final class ArrayCursor {

    public int position;
}
