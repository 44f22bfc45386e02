/*
 * Steps the index of the state its callers loop over; it decodes nothing.
 */
package atd.obfuscation;

public class CharCipherStepper {
    // Moves the index one place on, which ends the caller's loop
    public static void advance(CharCipherState state, CharCipherState next) {
        next.index = state.index + 1;
    }
}
