/*
 * Plain tables of the hidden-string round function in Counters: four zero-filled boxes of 256
 * entries. It decodes nothing.
 */
package atd.b;

public final class SBoxes {
    public static final SBoxes instance = new SBoxes();

    public final int[][] boxes = new int[4][256];
}
