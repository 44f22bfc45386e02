package strings.cipher;

/**
 * Step of a hidden-string routine: moves the position of its caller's loop on by one.
 */
public final class LongCipherStep {

    private LongCipherStep() {
    }

    public static void advance(LongCipherState source, LongCipherState target) {
        target.index = source.index + 1;
    }
}
