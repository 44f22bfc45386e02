package cipher.runtime;

/**
 * State holder of a hidden-string routine: the running position of its caller.
 */
public final class CipherState {

    public int position;
    public int offset;

    /** Returns a copy of {@code chars}; transforms nothing. */
    public static char[] prepare(long key, char[] chars, int seed) {
        return chars.clone();
    }
}
