package cipher.state;

/**
 * State holder of a hidden-string routine: the position and last mixed char of its caller.
 */
public final class StreamCipherState {

    public int position;
    public char mixedChar;
}
