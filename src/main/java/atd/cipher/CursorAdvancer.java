/*
 * Steps the index of a CharCursor.
 */
package atd.cipher;

public final class CursorAdvancer {

    private CursorAdvancer() {
    }

    /** Moves the cursor on by one. */
    public static void advance(CharCursor target, CharCursor source) {
        target.index = source.index + 1;
    }
}
