package decoding.state;

/**
 * State holder of a hidden-string routine: the position of its caller.
 */
public final class IndexCounter {

    public int index;
}
