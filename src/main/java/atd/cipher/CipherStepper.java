/*
 * Steps the index of a CipherState.
 */
package atd.cipher;

public final class CipherStepper {

    private CipherStepper() {
    }

    /** Moves the cursor on by one. */
    public static void advance(CipherState target, CipherState source) {
        target.index = source.index + 1;
    }
}
