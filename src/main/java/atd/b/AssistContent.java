/*
 * Plain state of a string decoder, with no behaviour.
 */
package atd.b;

public class AssistContent {
    public int isCompatVectorFromResourcesEnabled;
    public int dispatchDisplayHint;

    /** Stand-in for the hidden preparation step: returns the chars as given. */
    public static char[] cancel(long key, char[] chars, int shift) {
        return chars;
    }
}
