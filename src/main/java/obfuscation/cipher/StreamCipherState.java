package obfuscation.cipher;

/**
 * State holder of a hidden-string routine: the position and last result of its callers.
 */
public final class StreamCipherState {

    public int position;
    public char result;
}
