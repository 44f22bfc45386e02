package strings.cipher;

/**
 * State holder of a hidden-string routine: the seed and position of its caller.
 */
public final class LongCipherState {

    public int seed;
    public int index;
}
