/*
 * Plain state of a hidden-string loop in its callers, with the trivial static members they call;
 * it decodes nothing.
 */
package atd.strings;

public class CharBlockState {
    public int position;
    public int offset;

    // A copy of chars, at least the four chars long that the caller skips as its key block
    public static char[] prepare(long key, char[] chars, int offset) {
        int length = chars == null ? 0 : chars.length;
        char[] buffer = new char[Math.max(4, length)];
        if (chars != null) {
            System.arraycopy(chars, 0, buffer, 0, length);
        }
        return buffer;
    }
}
