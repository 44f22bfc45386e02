/*
 * Steps the index of the state its callers loop over; it decodes nothing.
 */
package atd.strings;

public class CharMaskCursor {
    // Moves the index one place on, which ends the caller's loop
    public static void advance(CharMaskState state, CharMaskState next) {
        next.index = state.index + 1;
    }
}
