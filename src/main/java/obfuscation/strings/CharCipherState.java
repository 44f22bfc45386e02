package obfuscation.strings;

/**
 * State holder of a hidden-string routine: the running position of its caller.
 */
public final class CharCipherState {

    public int index;
    public int offset;

    /** Returns a copy of {@code chars}; transforms nothing. */
    public static char[] prepareChars(long key, char[] chars, int count) {
        return chars.clone();
    }
}
