/*
 * Steps the index of a DecryptState.
 */
package atd.codec;

public final class StateStepper {

    private StateStepper() {
    }

    /** Moves the cursor on by one. */
    public static void advance(DecryptState target, DecryptState source) {
        target.index = source.index + 1;
    }
}
