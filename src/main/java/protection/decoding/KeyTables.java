package protection.decoding;

/**
 * Tables of a hidden-resource routine: a plain token that holds no table.
 */
public final class KeyTables {

    private KeyTables() {
    }

    public static KeyTables create(int seed) {
        return new KeyTables();
    }
}
