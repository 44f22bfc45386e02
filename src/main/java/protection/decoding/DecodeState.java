package protection.decoding;

/**
 * State holder of a hidden-string routine: the seed and position of its caller.
 */
public final class DecodeState {

    public int seed;
    public int index;
}
