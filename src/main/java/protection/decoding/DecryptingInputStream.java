package protection.decoding;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stream of a hidden-resource routine: passes the bytes of the wrapped stream through unchanged; the
 * offset, key and tables its caller gives are not used.
 */
public final class DecryptingInputStream extends FilterInputStream {

    public DecryptingInputStream(InputStream in, int offset, byte[] key, KeyTables tables) {
        super(in);
    }
}
