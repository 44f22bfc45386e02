/*
 * Decrypts a stream of 8-byte blocks as it is read. Each block is pulled through a 4096-byte
 * buffer, decrypted in place by a round function over two 32-bit halves, and then served byte by
 * byte from block. A one-byte lookahead tells whether the current block is the last, so its
 * padding can be dropped. With flags 3 each block is chained to the previous ciphertext. When
 * period differs from cycle, only the first period blocks of every cycle blocks are decrypted.
 */
package atd.b;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockInputStream extends FilterInputStream {
    // Golden-ratio constant used as the round delta
    private static final short GOLDEN = (short) (int) ((Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0));
    /**
     * Current block, decrypted in place; position is the next byte to serve and limit is one past
     * the last valid byte.
     */
    private byte[] block;
    private byte[] chain;
    /**
     * Copy of the current ciphertext, taken before decryption overwrites it, which becomes the
     * next chain value.
     */
    private byte[] saved;
    private int limit;
    private int position;
    /**
     * Lookahead byte from the underlying stream; Integer.MAX_VALUE means nothing has been read
     * yet.
     */
    private int nextByte;
    private int flags;
    private int key0;
    private int key1;
    private int key2;
    private int key3;
    private int rounds;
    private final int period;
    private final int cycle;
    /**
     * One-based position of the current block within the cycle.
     */
    private int cycleIndex;

    public BlockInputStream(InputStream stream, int[] keys, int mode, byte[] data, int rounds, int flags) throws IOException {
        this(stream, keys, mode, data, rounds, flags, 100, 100);
    }

    public BlockInputStream(InputStream stream, int[] keys, int mode, byte[] data, int rounds, int flags, int period, int cycle) throws IOException {
        super(new BufferedInputStream(stream, 4096));
        this.block = new byte[8];
        this.chain = new byte[8];
        this.saved = new byte[8];
        this.cycleIndex = 1;
        // Starting with position at 8 makes the first read fetch and decrypt a block.
        this.limit = 8;
        this.position = 8;
        this.nextByte = Integer.MAX_VALUE;
        // Round count is clamped to the range 5 to 16, so 3 becomes 5 and 20 becomes 16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.flags = flags;

        // With flags 3 each block is XORed with the previous ciphertext, starting from data
        if (this.flags == 3) {
            // When flags is 3, data must hold at least 8 bytes.
            System.arraycopy(data, 0, this.chain, 0, 8);
        }

        long l0 = (long) keys[0] & 4294967295L;
        long l1 = (long) keys[1] & 4294967295L;
        // Masking both words to 32 bits keeps the sign bits of keys[1] out of the high half; keys
        // needs at least two entries.
        long l = l0 << 32 | l1;

        // Mode 0 derives key1 and key3 from l shifted right by three and GOLDEN; any other mode
        // mixes the low word with mode itself.
        if (mode == 0) {
            this.key0 = (int) l;
            this.key1 = (int) ((l >> 3) * GOLDEN >> 32);
            this.key2 = (int) (l >> 32);
            this.key3 = (int) ((l >> 3) + GOLDEN);
        } else {
            this.key0 = (int) l;
            this.key1 = (int) l * mode;
            this.key2 = (int) l ^ mode;
            this.key3 = (int) (l >> 32);
        }
        this.period = period;
        this.cycle = cycle;
    }

    @Override
    public int read() throws IOException {
        this.nextNot0x10();
        if (this.position >= this.limit) {
            return -1;
        } else {
            return this.block[this.position++] & 255;
        }
    }

    @Override
    public int read(byte[] dest, int off, int len) throws IOException {
        int append = off;
        int limit = off + len;

        while (append < limit) {
            this.nextNot0x10();
            if (this.position >= this.limit) {
                if (append == off) {
                    return -1;
                }

                // Bytes copied before the stream ended; only a call that copies nothing returns
                // -1.
                return len - (limit - append);
            }

            dest[append++] = this.block[this.position++];
        }

        return len;
    }

    @Override
    public long skip(long limit) throws IOException {
        long read;
        // Skips by reading one byte at a time, so every byte skipped is still decrypted, and it
        // stops early at the end of the stream.
        for (read = 0L; read < limit && this.read() != -1; ++read) {
            ;
        }

        return read;
    }

    @Override
    public int available() throws IOException {
        // Reports only what is left in the current block, so the result is never more than 8.
        this.nextNot0x10();
        return this.limit - this.position;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private void decryptBlock() {
        int v0;
        int v1;

        if (this.flags == 3) {
            System.arraycopy(this.block, 0, this.saved, 0, this.block.length);
        }

        // Packs the block big-endian into two ints; masking removes the sign bits that widening a
        // byte adds.
        v0 = (this.block[0] << 24 & ~0xffffff) + (this.block[1] << 16 & 0xff0000)
                + (this.block[2] << 8 & 0xff00) + (this.block[3] & 0xff);
        v1 = (this.block[4] << 24 & ~0xffffff) + (this.block[5] << 16 & 0xff0000)
                + (this.block[6] << 8 & 0xff00) + (this.block[7] & 0xff);

        for (int i = 0; i < this.rounds; ++i) {
            // Undoes the rounds with the delta multiplier counting down from rounds to 1, undoing
            // v1 before v0 in each round.
            v1 -= v0 + GOLDEN * (this.rounds - i) ^ (v0 << 4) + this.key2 ^ (v0 >>> 5) + this.key3;
            v0 -= v1 + GOLDEN * (this.rounds - i) ^ (v1 << 4) + this.key0 ^ (v1 >>> 5) + this.key1;
        }

        this.block[0] = (byte) (v0 >> 24);
        this.block[1] = (byte) (v0 >> 16);
        this.block[2] = (byte) (v0 >> 8);
        this.block[3] = (byte) v0;
        this.block[4] = (byte) (v1 >> 24);
        this.block[5] = (byte) (v1 >> 16);
        this.block[6] = (byte) (v1 >> 8);
        this.block[7] = (byte) v1;
        if (this.flags == 3) {
            for (int i = 0; i < 8; ++i) {
                // XORing with the previous ciphertext, or with data for the first block, produces
                // the plaintext; the saved ciphertext then becomes the next chain value.
                this.block[i] ^= this.chain[i];
            }

            System.arraycopy(this.saved, 0, this.chain, 0, this.saved.length);
        }

    }

    /**
     * Reads and decrypts the next 8-byte block once the current one is used up
     */
    private int nextNot0x10() throws IOException {
        int posi;

        // The first call reads the first byte lazily.
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }

        // A new block is fetched only once the current one is fully consumed.
        if (this.position == 8) {
            posi = 1;
            this.block[0] = (byte) this.nextByte;
            // An input that has no more bytes when a block is needed, including an empty input,
            // throws rather than returning -1.
            if (this.nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }

            int n;

            do {
                // Loops because read may return fewer bytes than requested.
                if ((n = this.in.read(this.block, posi, 8 - posi)) <= 0) {
                    break;
                }

                posi += n;
            } while (posi < 8);

            if (posi < 8) {
                throw new IllegalStateException("unexpected block size");
            }

            // With period 2 and cycle 5, for example, blocks 1 and 2 of every five are decrypted
            // and blocks 3 to 5 are served as read.
            if (this.period == this.cycle) {
                this.decryptBlock();
            } else {
                if (this.cycleIndex <= this.period) {
                    this.decryptBlock();
                }

                if (this.cycleIndex < this.cycle) {
                    ++this.cycleIndex;
                } else {
                    this.cycleIndex = 1;
                }
            }

            // Reading one byte ahead shows whether this block is the last before any of it is
            // served.
            this.nextByte = this.in.read();
            // For example, a last block whose final byte is 3 yields limit 5, so five bytes are
            // served.
            this.position = 0;
            // The last block carries its padding length in its final byte
            this.limit = this.nextByte < 0 ? 8 - (this.block[7] & 255) : 8;
        }

        return this.limit;
    }
}
