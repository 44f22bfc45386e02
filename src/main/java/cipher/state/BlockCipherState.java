package cipher.state;

/**
 * State holder of a hidden-string routine: the block position of its caller.
 */
public final class BlockCipherState {

    public int position;
}
