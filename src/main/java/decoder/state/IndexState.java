package decoder.state;

/**
 * State holder of a hidden-string routine: the position of its callers.
 */
public final class IndexState {

    public int index;
}
