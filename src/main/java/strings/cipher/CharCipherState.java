package strings.cipher;

/**
 * State holder of a hidden-string routine: the position and last value of its caller.
 */
public final class CharCipherState {

    public int index;
    public char value;
}
