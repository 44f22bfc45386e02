package protection.decoding;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stream of a hidden-resource routine: passes the bytes of the wrapped stream through unchanged.
 */
public final class DecodedInputStream extends FilterInputStream {

    public DecodedInputStream(InputStream in) {
        super(in);
    }

    /** Moves the position of its caller's loop on by one. */
    public static void advance(DecodeState source, DecodeState target) {
        target.index = source.index + 1;
    }
}
