/*
 * Runs a two-half round function with pBox lookups over roundKeys, then XORs the last two keys
 * into the halves. Results are written into result instead of being returned.
 */
package atd.b;

public class BlockCipherCore {

    // Feistel network over two 32-bit halves; the round keys are used in reverse order when direction is false
    public static void process(int leftHalf,
                         int rightHalf,
                         boolean direction,
                         int rounds,
                         int[] roundKeys,
                         int[][] pBox,
                         int[] result) {
        if (!direction) {
            // Reverses the caller's array in place and restores it at the end, so the array is
            // changed while the call runs.
            reverse(roundKeys);
        }

        // roundKeys must hold at least rounds entries and at least two; after reversal, the last
        // two entries are the original first two.
        for (int i = 0; i < rounds; ++i) {
            int tempKey = roundKeys[i];
            int tempLeft = leftHalf ^ tempKey;
            // Each pBox row needs 256 entries.
            leftHalf = rightHalf ^ (
                    (pBox[0][tempLeft >>> 24]
                            + pBox[1][tempLeft >>> 16 & 255]
                            ^ pBox[2][tempLeft >>> 8 & 255])
                            + pBox[3][tempLeft & 255]
            );
            rightHalf = tempLeft;
        }

        leftHalf ^= roundKeys[roundKeys.length - 2];
        rightHalf ^= roundKeys[roundKeys.length - 1];
        if (!direction) {
            reverse(roundKeys);
        }


        // The halves are swapped on output; result needs at least two slots.
        result[0] = rightHalf;
        result[1] = leftHalf;
    }

    private static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; ++i) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }

    }
}
