package cipher.state;

/**
 * State holder of a hidden-string routine: the block position of its caller.
 */
public final class BlockCursor {

    public int position;
}
