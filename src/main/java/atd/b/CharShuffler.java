/*
 * Builds a reordered copy of a char array, choosing each char's slot from one bit per index of a
 * long flag word; the source array is not changed.
 */
package atd.b;

public class CharShuffler {
    public int first;
    public int second;

    // Chars whose flag bit equals target fill the first four slots, the others follow from slot four
    public static char[] shuffle(long flags, char[] source, int target) {
        char[] result = new char[source.length];
        int empty = 0;
        int begin = 4;

        for (int i = 0; i < source.length; i++) {
            long bit = flags >>> (long) i & 1L;

            if (bit == (long) target && empty < 4) {
                result[empty++] = source[i];
                continue;
            }

            if (begin < result.length) {
                result[begin++] = source[i];
                continue;
            }

            // Reached only once the slots from four onward are full. For example, a five-char
            // source with no matching bits puts char 0 in slot 4, then chars 1 to 4 in slots 0 to
            // 3.
            result[empty++] = source[i];
        }

        return result;
    }
}
