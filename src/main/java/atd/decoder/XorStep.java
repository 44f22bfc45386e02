/*
 * Steps the index of the state its callers loop over; it decodes nothing.
 */
package atd.decoder;

public class XorStep {
    // Moves the index one place on, which ends the caller's loop
    public static void advance(XorState state, XorState next) {
        next.index = state.index + 1;
    }
}
