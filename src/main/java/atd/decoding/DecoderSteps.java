/*
 * Steps the index of the state its callers loop over; it decodes nothing.
 */
package atd.decoding;

public class DecoderSteps {
    // Moves the index one place on, which ends the caller's loop
    public static void advance(LongDecoderState state, LongDecoderState next) {
        next.index = state.index + 1;
    }
}
