/*
 * Holds three public ints and provides two static helpers: in-place int array reversal and a word
 * mixer built on the four tables of SBoxes.instance.
 */
package atd.b;

public class Counters {
    public int first;
    public int second;
    public int third;

    /**
     * Reverses in place; the middle element of an odd-length array stays where it is.
     */
    public static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; ++i) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    // Round function over the four bytes of the word: ((S0 + S1) ^ S2) + S3
    public static int mixWord(int delta) {
        // Each table needs at least 256 entries, one per byte value.
        SBoxes table = SBoxes.instance;
        return (table.boxes[0][delta >>> 24 & 255]
                + table.boxes[1][delta >>> 16 & 255]
                ^ table.boxes[2][delta >>> 8 & 255])
                + table.boxes[3][delta & 255];
    }
}
