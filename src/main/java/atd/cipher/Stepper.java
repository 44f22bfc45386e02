/*
 * Steps the index of a LongDecryptState.
 */
package atd.cipher;

public final class Stepper {

    private Stepper() {
    }

    /** Moves the cursor on by one. */
    public static void advance(LongDecryptState target, LongDecryptState source) {
        target.index = source.index + 1;
    }
}
