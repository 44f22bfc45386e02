package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class to get the list of root apps.
 */
public final class RootApps {
    // Control-flow obfuscation state.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    /**
     * Throws on every call, so no instance can be made, even through reflection; the class is used
     * only through its static methods.
     */
    private RootApps() {
        throw new NoConstructorException();
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers can replace elements but add or remove
     * throws UnsupportedOperationException.
     */
    public static List<String> asList() {
        int i = 2 % 2;
        // ~-~-(-53) works out to -55, so step is secondaryState + 53; starting from 1 this gives
        // 54.
        int step = secondaryState - ~-~-(-53) - 1 - 1;
        primaryState = step % 128;
        if (step % 2 != 0) {}
        // The six items are decoded in argument order, and each one changes secondaryState through
        // decodeArguments before the next one runs.
        List<String> list = Arrays.asList(deobfuscateItem(""), deobfuscateItem(""), deobfuscateItem(""), deobfuscateItem(""), deobfuscateItem(""), deobfuscateItem(""));
        int shifted = secondaryState - ~27;
        int mask = -1;
        // With mask -1, (x ^ -1) + (x << 1) is ~x + 2x, which is x - 1, so next is secondaryState
        // + 27; from 1 this gives 28, which is even and takes the default return.
        int next = (shifted ^ mask) + ((shifted & mask) << 1);
        primaryState = next % 128;
        switch (next % 2 != 0 ? 71 : 97) {
            case 71:
                try {
                    int quotient = 38 / 0;
                    return list;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return list;
        }
    }

    private static String deobfuscateItem(String str) {
        // The first two arguments are negations of each other even after int overflow. dispatch
        // never branches on them or on the truncated clock value.
        return (String) dispatch(new Object[]{str}, -1879163649 * -1547062356,
                1879163649 * -1547062356, (int) System.currentTimeMillis());
    }

    /**
     * args must hold a String at index 0; an empty array throws ArrayIndexOutOfBoundsException and
     * any other type throws ClassCastException.
     */
    private static Object decodeArguments(Object[] args) {
        String value = (String) args[0];
        int i = 2 % 2;
        int state = RootApps.primaryState;
        int negativeOffset = -33;
        int offset = -negativeOffset;
        int inverted = state ^ ~offset;
        int common = state & offset;
        int offsetAgain = -negativeOffset;
        int negatedUnion = -(state ^ offsetAgain | state & offsetAgain);
        // Here common is state & 33 and -negatedUnion is state | 33, so next = (state & 33) +
        // (state | 33) = state + 33; with primaryState 54 it is 87, which is odd and selects case
        // 0.
        int next = (common ^ -negatedUnion) + ((common & -negatedUnion) << 1);
        secondaryState = next % 128;
        String result;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                result = StringObfuscator.deobfuscate(value);
                break;
            default:
                result = StringObfuscator.deobfuscate(value);
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int laterState = RootApps.primaryState;
        int negativeStep = -59;
        int stepValue = -negativeStep;
        int invertedLater = laterState ^ ~stepValue;
        // This reduces to (laterState ^ 59) + 2 * (laterState & 59), which is laterState + 59; for
        // 54 it gives 113.
        int following = (laterState ^ -negativeStep) - ~-(-((laterState & stepValue) << 1)) - 1;
        secondaryState = following % 128;
        if (following % 2 == 0) {}
        return result;
    }

    // Every selector value ends up decoding the first argument.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // Int arithmetic wraps without throwing, and the switch has only a default label, so the
        // mixed expression is computed and then discarded.
        switch (522 * first + -520 * second + -1042 * (first | ~(~third | second)) + 521 * (second | third)
                + 521 * (~(~first | ~second) | ~(~first | third) | ~(~third | first | second))) {
            default:
                return decodeArguments(args);
        }
    }
}
