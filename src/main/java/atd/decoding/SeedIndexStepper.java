/*
 * Steps the index of the state its callers loop over; it decodes nothing.
 */
package atd.decoding;

public class SeedIndexStepper {
    // Moves the index one place on, which ends the caller's loop
    public static void stepIndex(SeedIndexState state, SeedIndexState next) {
        next.index = state.index + 1;
    }
}
