package support.cipher;

/**
 * State holder of a hidden-string routine: the position and last mixed char of its caller.
 */
public final class KeyStreamState {

    public int index;
    public char mixed;
}
