/*
 * Supplies the parameters that a ContentEncryptionAlgorithm needs: a 256-bit key, a 16-byte IV, a
 * 16-byte MAC, and four text values for the name, key algorithm, cipher transformation and MAC
 * algorithm. The text values are kept as int arrays. Each getter passes its array and a character
 * count to blend, which runs a 16-round Feistel network over every pair of ints, using round keys
 * decoded from keyTable. blend then returns the first count characters. The static initializer
 * must fill keyTable before any getter runs. The shared static counters are rewritten on every
 * call and only choose which switch arm executes.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.BlockCipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout;
import com.adyen.threeds2.internal.security.SecurityCheck;

final class AesCbcHmacContentEncryption extends ContentEncryptionAlgorithm {
    // Key table used to decode the encrypted string constants
    private static int[] keyTable;
    // Counters driving the opaque branch predicates
    private static int branchCounter;
    private static int branchSeed;
    /**
     * Like branchCounter and branchSeed, these are stepped modulo 128, here inside blend. They
     * only choose a switch arm, and both arms of the key-decoding loop do the same work.
     */
    private static int decodeCounter = 0;
    private static int decodeSeed = 1;

    static {
        branchCounter = 0;
        branchSeed = 1;
        // keyTable has to be filled here before any getter calls blend, because blend reads it for
        // both the round-key count and the round-key values.
        initKeyTable();
        TextUtils.indexOf("", '0', 0);
        Color.blue(0);
        Color.blue(0);
        TextUtils.indexOf("", '0', 0);
        // With branchSeed at 1, step is 66, so branchCounter becomes 66 and the even result takes
        // the break arm.
        int step = branchSeed + 65;
        branchCounter = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                break;
            default:
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getName() {
        int i = 2 % 2;
        int step = branchSeed + 69;
        branchCounter = step % 128;
        String value;
        switch (step % 2 != 0 ? 16 : 24) {
            case 16:
                {
                    Object[] result;
                    blend(new int[]{2046946065, -1490112984, 192200140, -1213833728, -652500139, 1270479770,
                            -1573291183, -748697507}, 87 + (ViewConfiguration.getTouchSlop() >>> 29),
                            result = new Object[1]);
                    // intern makes repeated calls return the same String instance for this text,
                    // so a result stored earlier still compares equal by reference.
                    value = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    Object[] result;
                    // Eight ints unpack to sixteen characters. A touch slop below 256 shifts to 0,
                    // so this arm keeps the first 13.
                    blend(new int[]{2046946065, -1490112984, 192200140, -1213833728, -652500139, 1270479770,
                            -1573291183, -748697507}, 13 - (ViewConfiguration.getTouchSlop() >> 8),
                            result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
        }
        int stepAfter = branchCounter + 57;
        branchSeed = stepAfter % 128;
        switch (stepAfter % 2 == 0 ? 74 : 16) {
            case 74:
                try {
                    int length = ((Object[]) null).length;
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    @Override
    public final String getKeyAlgorithm() {
        int i = 2 % 2;
        int step = branchSeed + 119;
        branchCounter = step % 128;
        String value;
        switch (step % 2 != 0 ? 0 : 1) {
            case 1:
                {
                    int[] encoded = {386617844, 810898681};
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Object[] result;
                    // complexToFraction with both bases at zero yields 0.0, so the sign test adds
                    // 0 and blend keeps 3 of the 4 characters the two ints hold.
                    blend(encoded, 3 + (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    int[] encoded = {386617844, 810898681};
                    float complexToFraction = TypedValue.complexToFraction(1, 0.0F, 2.0F);
                    Object[] result;
                    blend(encoded, 3 >>> (complexToFraction > 2.0F ? 1 : complexToFraction == 2.0F ? 0 : -1),
                            result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
        }
        return value;
    }

    @Override
    public final int getKeyBitSize() {
        int i = 2 % 2;
        // The counter arithmetic changes branch state shared with the other getters but not the
        // result; the plain return path gives 256.
        int step = branchCounter + 33;
        branchSeed = step % 128;
        if (step % 2 == 0) {}
        int stepAfter = branchCounter + 79;
        branchSeed = stepAfter % 128;
        switch (stepAfter % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    return 256;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return 256;
        }
    }

    @Override
    public final String getCipherTransformation() {
        int i = 2 % 2;
        int step = branchCounter + 61;
        branchSeed = step % 128;
        String value;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                {
                    Object[] result;
                    // Ten ints unpack to twenty characters. A fading edge length below 65536
                    // shifts to 0, so this arm asks for all 20.
                    blend(new int[]{1201881146, 1759881937, 892703744, 1674402110, -737989637, 1607670767,
                            -630104288, -883379803, 661277894, 611074758},
                            20 + (ViewConfiguration.getFadingEdgeLength() >> 16), result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    Object[] result;
                    blend(new int[]{1201881146, 1759881937, 892703744, 1674402110, -737989637, 1607670767,
                            -630104288, -883379803, 661277894, 611074758},
                            99 % (ViewConfiguration.getFadingEdgeLength() >> 63), result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
        }
        return value;
    }

    @Override
    public final int getIvByteSize() {
        // The two products and the identity hash only feed the switch in getCelsiusToKelvin. That
        // switch has nothing but a default arm, so this call always unwraps the boxed 16.
        return ((Integer) getCelsiusToKelvin(new Object[]{this}, 788509765 * -1462115047,
                -788509765 * -1462115047, System.identityHashCode(this))).intValue();
    }

    @Override
    public final String getMacAlgorithm() {
        int i = 2 % 2;
        int step = branchCounter + 105;
        branchSeed = step % 128;
        String value;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    Object[] result;
                    blend(new int[]{-46054491, 1004819971, -1209015405, 961269784, 2008260849, -694588610},
                            104 * ExpandableListView.getPackedPositionType(0L), result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    Object[] result;
                    // getPackedPositionType(0L) is 0 because bit 63 is clear, so this arm keeps 10
                    // of the 12 characters that the six ints unpack to.
                    blend(new int[]{-46054491, 1004819971, -1209015405, 961269784, 2008260849, -694588610},
                            10 + ExpandableListView.getPackedPositionType(0L), result = new Object[1]);
                    value = ((String) result[0]).intern();
                    break;
                }
        }
        int stepAfter = branchSeed + 55;
        branchCounter = stepAfter % 128;
        switch (stepAfter % 2 != 0 ? 0 : 1) {
            case 1:
                return value;
            default:
                try {
                    ((Object) null).hashCode();
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final int getMacByteSize() {
        int i = 2 % 2;
        int step = branchCounter + 77;
        branchSeed = step % 128;
        if (step % 2 == 0) {}
        int stepAfter = branchCounter + 9;
        branchSeed = stepAfter % 128;
        if (stepAfter % 2 == 0) {}
        // The counter steps above have empty bodies behind their tests, so the MAC length is
        // always 16 bytes.
        return 16;
    }

    static void initKeyTable() {
        // blend XORs entries 0 to 15 during the sixteen rounds and entries 16 and 17 after them,
        // so this table needs at least 18 entries.
        keyTable = new int[]{661277979, -465761092, 1533067060, -1896023824, -548002906, -1163348836,
                -791009902, 904343124, 1315215781, -962226741, 593220630, 1165816564, 2090600551, -469580259,
                -993201459, -2047738571, -1606506660, 2047002640};
    }

    public static Object getCelsiusToKelvin(Object[] args, int left, int right, int hash) {
        // Whatever value this bitwise expression takes, the switch has only a default arm, so
        // left, right and hash never change the outcome.
        switch (165 * left + -163 * right + -328 * (left | ~(~hash | right)) + 164 * (left | hash)
                + 164 * (~(~left | ~right) | ~(~right | hash) | ~(~hash | left | right))) {
            default:
                {
                    // args[0] must be an AesCbcHmacContentEncryption or the cast throws
                    // ClassCastException. The instance is not used after the cast.
                    AesCbcHmacContentEncryption algorithm = (AesCbcHmacContentEncryption) args[0];
                    int i = 2 % 2;
                    int step = branchSeed + 91;
                    branchCounter = step % 128;
                    if (step % 2 != 0) {}
                    int stepAfter = branchSeed + 19;
                    branchCounter = stepAfter % 128;
                    if (stepAfter % 2 != 0) {}
                    return 16;
                }
        }
    }

    // Decodes an encrypted string constant into out[0]
    private static void blend(int[] data, int length, Object[] out) {
        Object[] result = out;
        int i = 2 % 2;
        int[] input = data;
        int outputLength = length;
        BlockCipherState state = new BlockCipherState();
        char[] block = new char[4];
        // Each int carries two 16-bit characters, high half first, so the buffer holds twice
        // input.length characters; length then picks how many become the result.
        char[] output = new char[input.length * 2];
        int[] table = keyTable;
        if (table != null) {
            // This first decoded copy only sets the length of roundKeys below, and its values are
            // never read.
            int step = decodeSeed + 75;
            decodeCounter = step % 128;
            int[] source;
            int count;
            int[] decoded;
            int index;
            switch (step % 2 != 0 ? 12 : 36) {
                case 12:
                    source = table;
                    count = source.length;
                    decoded = new int[count];
                    index = 1;
                    break;
                default:
                    source = table;
                    count = source.length;
                    decoded = new int[count];
                    index = 0;
                    break;
            }
            int unused = 2 % 2;
            for (; index < count; index++) {
                // Every stored entry passes through decodeInt into a new array. keyTable itself is
                // never written here, so each call decodes it afresh.
                decoded[index] = Device.Companion.decodeInt(source[index]);
            }
            table = decoded;
        }
        int[] roundKeys = new int[table.length];
        int[] keys = keyTable;
        switch (keys != null ? 56 : 21) {
            case 21:
                break;
            default:
                {
                    int[] source = keys;
                    int count = source.length;
                    int[] decoded = new int[count];
                    int index = 0;
                    while (index < count) {
                        int step = decodeCounter + 65;
                        decodeSeed = step % 128;
                        switch (step % 2 == 0 ? 16 : 7) {
                            case 7:
                                decoded[index] = Device.Companion.decodeInt(source[index]);
                                index++;
                                break;
                            default:
                                decoded[index] = Device.Companion.decodeInt(source[index]);
                                index++;
                                break;
                        }
                        int unused = 2 % 2;
                    }
                    keys = decoded;
                    break;
                }
        }
        // roundKeys is a fresh array on every call, so the refreshKey calls below work on this
        // call's copy.
        System.arraycopy(keys, 0, roundKeys, 0, roundKeys.length);
        state.index = 0;
        // input is read two ints at a time, so its length must be even; an odd length makes
        // input[state.index + 1] throw. The loop ends only when advance leaves state.index at or
        // past input.length.
        blocks: while (state.index < input.length) {
            int step = decodeCounter + 111;
            decodeSeed = step % 128;
            if (step % 2 == 0) {}
            block[0] = (char) (input[state.index] >> 16);
            block[1] = (char) input[state.index];
            block[2] = (char) (input[state.index + 1] >> 16);
            block[3] = (char) input[state.index + 1];
            // Rebuilding from the unsigned characters gives back exactly the two original ints as
            // the left and right halves.
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            BlockCipherState.refreshKey(roundKeys);
            int round = 0;
            // Feistel rounds over one block
            while (true) {
                // Sixteen rounds run. Each XORs the left half with roundKeys[round], mixes it
                // through roundFunction and mixRound, then swaps the halves.
                switch (round < 16 ? 1 : 0) {
                    case 0:
                        {
                            // After the sixteenth round the halves are swapped back to cancel that
                            // round's swap, then XORed with roundKeys[16] and roundKeys[17] before
                            // being written out.
                            int left = state.left;
                            state.left = state.right;
                            state.right = left;
                            state.right ^= roundKeys[16];
                            state.left ^= roundKeys[17];
                            int[] halves = {state.left, state.right};
                            block[0] = (char) (state.left >>> 16);
                            block[1] = (char) state.left;
                            block[2] = (char) (state.right >>> 16);
                            block[3] = (char) state.right;
                            BlockCipherState.refreshKey(roundKeys);
                            // The four characters for the pair at state.index land at positions
                            // 2*index to 2*index+3, which mirrors where the input ints sat.
                            output[state.index * 2] = block[0];
                            output[state.index * 2 + 1] = block[1];
                            output[state.index * 2 + 2] = block[2];
                            output[state.index * 2 + 3] = block[3];
                            BluetoothDiscoverabilityTimeout.Companion.advance(state, state);
                            // Jumping to the outer label re-tests the block condition, so the next
                            // pair starts with round reset to 0.
                            continue blocks;
                        }
                    default:
                        {
                            state.left ^= roundKeys[round];
                            int mixed = SecurityCheck.mixRound(state,
                                    BlockCipherState.roundFunction(state.left), state, state);
                            state.left = state.right;
                            state.right = mixed;
                            round++;
                            continue;
                        }
                }
            }
        }
        // An outputLength larger than the buffer or below zero makes this constructor throw
        // StringIndexOutOfBoundsException. Otherwise the trailing characters are dropped.
        String value = new String(output, 0, outputLength);
        int step = decodeSeed + 57;
        decodeCounter = step % 128;
        switch (step % 2 != 0 ? 93 : 75) {
            case 75:
                // The method returns nothing, so the text reaches the getters through out[0],
                // which they cast and intern.
                result[0] = value;
                return;
            default:
                try {
                    int zero = 99 / 0;
                    result[0] = value;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
}
