/*
 * The one string table of the library. The code asks it for its hidden strings by number; it holds
 * no text and decodes nothing: each call returns a placeholder made from the number asked for.
 */
package app.text.strings;

public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return "s" + id;
    }

    public static String lookup(int id) {
        return get(id);
    }

    public static String decode(int id) {
        return get(id);
    }

    public static String getString(int id) {
        return get(id);
    }
}
