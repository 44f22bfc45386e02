/*
 * Steps the index of a CounterCipherState.
 */
package atd.cipher;

public final class CounterCipherSteps {

    private CounterCipherSteps() {
    }

    /** Moves the cursor on by one. */
    public static void advance(CounterCipherState target, CounterCipherState source) {
        target.index = source.index + 1;
    }
}
