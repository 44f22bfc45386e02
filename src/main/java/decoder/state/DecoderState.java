package decoder.state;

/**
 * State holder of a hidden-string routine: the positions and last result of its callers.
 */
public final class DecoderState {

    public int index;
    public int position;
    public int offset;
    public char result;

    /** Returns a copy of {@code chars}; transforms nothing. */
    public static char[] prepare(long key, char[] chars, int shift) {
        return chars.clone();
    }
}
