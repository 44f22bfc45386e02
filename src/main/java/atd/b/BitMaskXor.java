/*
 * XORs the mask into each byte of data, in place, whose index has its bit set in flags. For
 * example, flags 5 (binary 101) changes bytes 0 and 2 and leaves the rest as they were.
 */
package atd.b;

public final class BitMaskXor {

    /**
     * Loops over each element of <code>data[]</code>
     * and applies XOR operation
     *
     * @param data   array to process.
     * @param mask   byte mask to use.
     * @param flags  long flags for each bit.
     */
    public static void applyMask(byte[] data, byte mask, long flags) {
        // Apply 0 - 64 bit mask
        for (int i = 0; i < data.length; i++) {
            // Check bits...
            if (i < 64 && (flags & (1L << i)) != 0) {
                // Apply mask
                data[i] ^= mask;
            }
        }
    }
}
