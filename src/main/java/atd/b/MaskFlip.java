/*
 * XORs the mask into each byte whose index bit is set in flags, in place; flags 2 flips only byte
 * 1.
 */
package atd.b;

public class MaskFlip {

    public static void applyMask(byte[] array, byte mask, long flags) {
        // Apply 0 - 64 bit mask
        for (int i = 0; i < array.length && i < 64; ++i) {
            if ((flags & (1L << i)) != 0) {
                array[i] ^= mask;
            }
        }
    }
}
