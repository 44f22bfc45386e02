/*
 * Steps the index of a KeyedCursor.
 */
package atd.cipher;

public final class CursorSteps {

    private CursorSteps() {
    }

    /** Moves the cursor on by one. */
    public static void next(KeyedCursor target, KeyedCursor source) {
        target.index = source.index + 1;
    }
}
