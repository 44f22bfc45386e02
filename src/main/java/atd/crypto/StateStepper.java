/*
 * Steps the index of a SeedState.
 */
package atd.crypto;

public final class StateStepper {

    private StateStepper() {
    }

    /** Moves the cursor on by one. */
    public static void advance(SeedState target, SeedState source) {
        target.index = source.index + 1;
    }
}
