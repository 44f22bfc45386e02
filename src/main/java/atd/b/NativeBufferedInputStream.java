/*
 * Buffers another stream with the default buffer size and reports mark as unsupported. Loading the
 * class loads a native library, and r is implemented there.
 */
package atd.b;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class NativeBufferedInputStream extends BufferedInputStream {
    static {
        System.loadLibrary("cfb344");
    }

    public NativeBufferedInputStream(InputStream in) {
        super(in);
    }

    public native static void r(Object x, Object y);

    @Override
    public boolean markSupported() {
        return false;
    }
}
