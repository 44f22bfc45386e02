package support.decoding;

/**
 * State holder of a hidden-string routine: the position, current char and rotation of its caller.
 */
public final class ShiftDecodeCursor {

    public int index;
    public char current;
    public int rotation;
}
