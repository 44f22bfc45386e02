/*
 * Decrypts a stream of 16-byte blocks as it is read. Each block is loaded into four big-endian
 * words and run through rounds of lookups in the four tables from CipherTables, with the key
 * schedule mixed in. A final pass of single-byte lookups in finalSbox produces the output bytes.
 * The inverse permutation rows decide which state word supplies each byte lane. Reading,
 * end-of-stream padding and the period and cycle window work as in a one-byte lookahead block
 * reader: bytes are served from real, and the last block's final byte gives its padding length.
 */
package atd.b;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SubstitutionInputStream extends FilterInputStream {
    private final int rounds;
    /**
     * Expanded key; decryptBlock reads words 0 through 4 * rounds + 3, so the schedule must hold
     * at least 4 * (rounds + 1) words.
     */
    private final int[] schedule;
    /**
     * Working words reused for every block.
     */
    private final int[] state = new int[4];
    /**
     * Raw ciphertext of the current block; the decoded bytes go to real, buffer is the next index
     * to serve, and count is one past the last valid byte.
     */
    private final byte[] block = new byte[16];
    private final byte[][] inverse;
    private final int period;
    private final int cycle;
    private int cycleIndex = 1;
    /**
     * Lookahead byte from the underlying stream; Integer.MAX_VALUE means nothing has been read
     * yet.
     */
    private int next = Integer.MAX_VALUE;
    private int buffer = 16;
    private int count = 16;
    private final byte[] real = new byte[16];
    private static final byte[] finalSbox = CipherTables.finalBox;
    private static final int[] table0 = CipherTables.table0;
    private static final int[] table1 = CipherTables.table1;
    private static final int[] table2 = CipherTables.table2;
    private static final int[] table3 = CipherTables.table3;

    public SubstitutionInputStream(InputStream in, int rounds, byte[] key, byte[][] pBoxInv) {
        this(in, rounds, key, pBoxInv, 100, 100);
    }

    public SubstitutionInputStream(InputStream in, int rounds, byte[] key, byte[][] pBoxInv, int period, int cycle) {
        super(new BufferedInputStream(in, 4096));
        this.rounds = rounds;
        this.schedule = CipherTables.expandKey(key, rounds);
        // Inverts each row: if pBoxInv[r][c] is v then tmp[r][v] is c, so row {2,0,1,3} becomes
        // {1,2,0,3}. Each row must be a permutation of its own indices.
        byte[][] tmp = new byte[pBoxInv.length][];

        for (int row = 0; row < tmp.length; ++row) {
            tmp[row] = new byte[pBoxInv[row].length];

            for (int col = 0; col < pBoxInv[row].length; ++col) {
                tmp[row][pBoxInv[row][col]] = (byte) col;
            }
        }

        this.inverse = tmp;
        this.period = period;
        this.cycle = cycle;
    }

    @Override
    public int read() throws IOException {
        this.fillBlock();
        if (this.buffer >= this.count) {
            return -1;
        } else {
            return this.real[this.buffer++] & 255;
        }
    }

    @Override
    public int read(byte[] output) throws IOException {
        return this.read(output, 0, output.length);
    }

    @Override
    public int read(byte[] output, int start, int max) throws IOException {
        int i = start;

        // left is the end index in output.
        for (int left = start + max; i < left; ++i) {
            this.fillBlock();
            if (this.buffer >= this.count) {
                if (i == start) {
                    return -1;
                }

                // Bytes copied before the stream ended; only a call that copies nothing returns
                // -1.
                return max - (left - i);
            }

            output[i] = this.real[this.buffer++];
        }

        return max;
    }

    @Override
    public long skip(long num) throws IOException {
        long i;

        // Skips by reading one byte at a time, so skipped blocks are still decrypted, and it stops
        // early at the end of the stream.
        for (i = 0L; i < num && this.read() != -1; ++i) {
            ;
        }

        return i;
    }

    @Override
    public int available() throws IOException {
        this.fillBlock();
        // Reports only what is left in the current block, never more than 16.
        return this.count - this.buffer;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Marking does nothing, and reset below leaves the read position where it is instead of
     * throwing.
     */
    @Override
    public synchronized void mark(int i) {
    }

    @Override
    public synchronized void reset() throws IOException {
    }

    /**
     * Reads and decrypts the next 16-byte block once the current one is used up
     */
    private int fillBlock() throws IOException {
        // The first call reads the first byte lazily.
        if (this.next == Integer.MAX_VALUE) {
            this.next = this.in.read();
        }

        // A new block is fetched only once the current one is fully consumed.
        if (this.buffer == 16) {
            int position = 1;
            this.block[0] = (byte) this.next;
            // An input that has no more bytes when a block is needed, including an empty input,
            // throws rather than returning -1.
            if (this.next < 0) {
                throw new IllegalStateException("unexpected block size");
            } else {
                int n;

                do {
                    // Loops because read may return fewer bytes than requested.
                    if ((n = this.in.read(this.block, position, 16 - position)) <= 0) {
                        break;
                    }

                    position += n;
                } while (position < 16);

                if (position < 16) {
                    throw new IllegalStateException("unexpected block size");
                } else {
                    // With period 2 and cycle 5, for example, blocks 1 and 2 of every five are
                    // decrypted and blocks 3 to 5 are copied as read.
                    if (this.period == this.cycle) {
                        this.decryptBlock(this.block, this.real);
                    } else {
                        if (this.cycleIndex <= this.period) {
                            this.decryptBlock(this.block, this.real);
                        } else {
                            System.arraycopy(this.block, 0, this.real, 0, this.block.length);
                        }

                        if (this.cycleIndex < this.cycle) {
                            ++this.cycleIndex;
                        } else {
                            this.cycleIndex = 1;
                        }
                    }


                    // The lookahead shows whether this block is the last before any of it is
                    // served.
                    this.next = this.in.read();
                    this.buffer = 0;
                    // A last block ending in byte 4 leaves 12 bytes to serve.
                    this.count = this.next < 0 ? 16 - (this.real[15] & 255) : 16;
                    return this.count;
                }
            }
        } else {
            return this.count;
        }
    }

    private void decryptBlock(byte[] src, byte[] out) {
        int t0;
        int t1;
        int t2;
        int t3;

        // Packs the block big-endian and XORs in the first four schedule words; shifting src[0]
        // left by 24 drops the sign bits, so it needs no mask.
        this.state[0] = (src[0] << 24 | (src[1] & 255) << 16 | (src[2] & 255) << 8 | src[3] & 255) ^ this.schedule[0];
        this.state[1] = (src[4] << 24 | (src[5] & 255) << 16 | (src[6] & 255) << 8 | src[7] & 255) ^ this.schedule[1];
        this.state[2] = (src[8] << 24 | (src[9] & 255) << 16 | (src[10] & 255) << 8 | src[11] & 255) ^ this.schedule[2];
        this.state[3] = (src[12] << 24 | (src[13] & 255) << 16 | (src[14] & 255) << 8 | src[15] & 255) ^ this.schedule[3];

        int round = 1;
        int keyOffset = 4;
        // Runs rounds - 1 table rounds, consuming four schedule words per round starting at word
        // 4.
        while (round < this.rounds) {
            // Each new word takes its top byte from the state word chosen by inverse[0], its next
            // byte from inverse[1], and so on down the column for that word.
            t0 = table0[this.state[this.inverse[0][0]] >>> 24]
                    ^ table1[this.state[this.inverse[1][0]] >>> 16 & 255]
                    ^ table2[this.state[this.inverse[2][0]] >>> 8 & 255]
                    ^ table3[this.state[this.inverse[3][0]] & 255]
                    ^ this.schedule[keyOffset];
            t1 = table0[this.state[this.inverse[0][1]] >>> 24]
                    ^ table1[this.state[this.inverse[1][1]] >>> 16 & 255]
                    ^ table2[this.state[this.inverse[2][1]] >>> 8 & 255]
                    ^ table3[this.state[this.inverse[3][1]] & 255]
                    ^ this.schedule[keyOffset + 1];
            t2 = table0[this.state[this.inverse[0][2]] >>> 24]
                    ^ table1[this.state[this.inverse[1][2]] >>> 16 & 255]
                    ^ table2[this.state[this.inverse[2][2]] >>> 8 & 255]
                    ^ table3[this.state[this.inverse[3][2]] & 255]
                    ^ this.schedule[keyOffset + 2];
            t3 = table0[this.state[this.inverse[0][3]] >>> 24]
                    ^ table1[this.state[this.inverse[1][3]] >>> 16 & 255]
                    ^ table2[this.state[this.inverse[2][3]] >>> 8 & 255]
                    ^ table3[this.state[this.inverse[3][3]] & 255]
                    ^ this.schedule[keyOffset + 3];
            this.state[0] = t0;
            this.state[1] = t1;
            this.state[2] = t2;
            this.state[3] = t3;
            ++round;
            keyOffset += 4;
        }

        // The last round uses plain byte lookups in finalSbox instead of the tables, then XORs
        // each byte with the matching byte of the last four schedule words.
        t0 = this.schedule[keyOffset];
        out[0] = (byte) (finalSbox[this.state[this.inverse[0][0]] >>> 24] ^ t0 >>> 24);
        out[1] = (byte) (finalSbox[this.state[this.inverse[1][0]] >>> 16 & 255] ^ t0 >>> 16);
        out[2] = (byte) (finalSbox[this.state[this.inverse[2][0]] >>> 8 & 255] ^ t0 >>> 8);
        out[3] = (byte) (finalSbox[this.state[this.inverse[3][0]] & 255] ^ t0);
        t1 = this.schedule[keyOffset + 1];
        out[4] = (byte) (finalSbox[this.state[this.inverse[0][1]] >>> 24] ^ t1 >>> 24);
        out[5] = (byte) (finalSbox[this.state[this.inverse[1][1]] >>> 16 & 255] ^ t1 >>> 16);
        out[6] = (byte) (finalSbox[this.state[this.inverse[2][1]] >>> 8 & 255] ^ t1 >>> 8);
        out[7] = (byte) (finalSbox[this.state[this.inverse[3][1]] & 255] ^ t1);
        t2 = this.schedule[keyOffset + 2];
        out[8] = (byte) (finalSbox[this.state[this.inverse[0][2]] >>> 24] ^ t2 >>> 24);
        out[9] = (byte) (finalSbox[this.state[this.inverse[1][2]] >>> 16 & 255] ^ t2 >>> 16);
        out[10] = (byte) (finalSbox[this.state[this.inverse[2][2]] >>> 8 & 255] ^ t2 >>> 8);
        out[11] = (byte) (finalSbox[this.state[this.inverse[3][2]] & 255] ^ t2);
        t3 = this.schedule[keyOffset + 3];
        out[12] = (byte) (finalSbox[this.state[this.inverse[0][3]] >>> 24] ^ t3 >>> 24);
        out[13] = (byte) (finalSbox[this.state[this.inverse[1][3]] >>> 16 & 255] ^ t3 >>> 16);
        out[14] = (byte) (finalSbox[this.state[this.inverse[2][3]] >>> 8 & 255] ^ t3 >>> 8);
        out[15] = (byte) (finalSbox[this.state[this.inverse[3][3]] & 255] ^ t3);
    }
}
