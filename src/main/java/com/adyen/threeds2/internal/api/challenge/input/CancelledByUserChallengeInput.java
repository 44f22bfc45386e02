/*
 * Supplies the fixed value for a user-cancelled challenge and checks submitted values against a
 * second fixed string. The constructor passes the result of cancelValue() to
 * CancelledChallengeInput, and isValid delegates to isNameEqual. Both strings come from decode,
 * which runs two passes over the input with a LongCipherState that carries the seed and the
 * position. decodeKey must be set before decode runs, and the static initializer does this before
 * any constructor or static method here can be used.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import strings.cipher.LongCipherState;
import strings.cipher.LongCipherStep;

import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;

public class CancelledByUserChallengeInput extends CancelledChallengeInput {

    /**
     * Set only by initDecodeKey; decode combines it with a fixed constant in each first-pass step.
     */
    private static long decodeKey;

    // Counters that drive the obfuscated branch checks.
    private static int branchIndex;
    private static int branchSeed;
    private static int decodeIndex = 0;
    private static int decodeSeed = 1;

    public CancelledByUserChallengeInput() {
        super(cancelValue());
    }

    private static String cancelValue() {
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] result = new Object[1];
        // The seed offset is the sign of the zoom timeout (-1, 0 or 1), so a positive timeout
        // gives seed 36493.
        decode("", 36492 + (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), result);
        // Interning lets every instance share one copy of the decoded value.
        return ((String) result[0]).intern();
    }

    private static boolean isNameEqual(String str) {
        int next = branchSeed + 115;
        // Every counter update is taken modulo 128, so the counters stay within 0..127.
        branchIndex = next % 128;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] result = new Object[1];
        // Only the sign of the fraction is added, so a zero fraction leaves the seed at 36493.
        decode("", 36493 + (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), result);
        // Comparing from the decoded side means a null str yields false instead of throwing.
        boolean equals = ((String) result[0]).intern().equals(str);
        int after = branchSeed + 15;
        branchIndex = after % 128;
        if (after % 2 != 0) {
            int trap = 26 / 0;
        }
        return equals;
    }

    @Override
    final boolean isValid(String str) {
        int next = branchIndex + 55;
        branchSeed = next % 128;
        // True only when str equals the second decoded string; the value passed to the superclass
        // is not consulted.
        boolean valid = isNameEqual(str);
        int after = branchSeed + 123;
        branchIndex = after % 128;
        if (after % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return valid;
    }

    static void initDecodeKey() {
        decodeKey = -3004796171836270359L;
    }

    // Decodes an obfuscated string into out[0].
    private static void decode(String encoded, int seed, Object[] out) {
        char[] chars = null;
        if (encoded != null) {
            chars = encoded.toCharArray();
        }
        // The same state object is passed twice to each helper, and state.index changes only
        // inside those helpers, so the loops depend on LongCipherStep.advance to move forward.
        LongCipherState state = new LongCipherState();
        state.seed = seed;
        long[] values = new long[chars.length];
        state.index = 0;
        while (state.index < chars.length) {
            int next = decodeIndex + 121;
            decodeSeed = next % 128;
            // The counter's parity chooses between dividing by the masked key and XORing with it.
            if (next % 2 == 0) {
                values[state.index] = SecurityCheckerImpl.decodeLong(chars[state.index], state, state)
                        / (decodeKey | 0x6ccfc9ec45e78241L);
            } else {
                values[state.index] = SecurityCheckerImpl.decodeLong(chars[state.index], state, state)
                        ^ (decodeKey ^ 0x6ccfc9ec45e78241L);
            }
            LongCipherStep.advance(state, state);
        }
        // The second pass narrows each long to a char, which keeps only its low 16 bits.
        char[] decoded = new char[values.length];
        state.index = 0;
        while (state.index < chars.length) {
            int next = decodeSeed + 29;
            decodeIndex = next % 128;
            decoded[state.index] = (char) (int) values[state.index];
            LongCipherStep.advance(state, state);
            if (next % 2 != 0) {
                int trap = 79 / 0;
            }
        }
        out[0] = new String(decoded);
    }

    static {
        branchIndex = 0;
        branchSeed = 1;
        // The key is assigned here, before any decode call can read it.
        initDecodeKey();
        ExpandableListView.getPackedPositionForGroup(0);
        int next = branchIndex + 45;
        branchSeed = next % 128;
    }
}
