/*
 * Plain tables of the hidden-resource decoder in SubstitutionInputStream: zero-filled, with a key
 * schedule of the size it reads. It decodes nothing.
 */
package atd.b;

public final class CipherTables {
    public static final byte[] finalBox = new byte[256];
    public static final int[] table0 = new int[256];
    public static final int[] table1 = new int[256];
    public static final int[] table2 = new int[256];
    public static final int[] table3 = new int[256];

    private CipherTables() {
    }

    // A zero schedule of the 4 * (rounds + 1) words that decryptBlock reads
    public static int[] expandKey(byte[] key, int rounds) {
        return new int[4 * (rounds + 1)];
    }
}
