package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.util.Arrays;
import java.util.List;

/**
 * This class is in charge of retrieving the list of trusted stores.
 */
public final class TrustedAppStores {
    // Control-flow obfuscation state.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    private TrustedAppStores() {
        // Throws on every call, so the class is used only through its static methods.
        throw new NoConstructorException();
    }

    /**
     * The returned list is fixed-size, so adding or removing elements throws
     * UnsupportedOperationException.
     */
    public static List<String> asList() {
        int i = 2 % 2;
        // From the initial secondaryState of 1, step is 36 and primaryState becomes 36.
        int step = secondaryState + 35;
        TrustedAppStores.primaryState = step % 128;
        if (step % 2 != 0) {}
        List<String> list = Arrays.asList(deobfuscateItem(""));
        int state = TrustedAppStores.primaryState;
        int difference = state ^ 0x31;
        int inverted = state ^ ~49;
        int negatedCarry = -((state & 0x31) << 1);
        // -negatedCarry is 2 * (state & 49), so next = (state ^ 49) + 2 * (state & 49) = state +
        // 49; from 36 it is 85, which is odd, so case 38 returns the list directly.
        int next = (difference ^ -negatedCarry) + ((difference & -negatedCarry) << 1);
        secondaryState = next % 128;
        switch (next % 2 == 0 ? 5 : 38) {
            case 38:
                return list;
            default:
                try {
                    ((Object) null).hashCode();
                    return list;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    private static String deobfuscateItem(String str) {
        // The second selector is the negation of the first, and dispatch ignores all three
        // selectors.
        return (String) dispatch(new Object[]{str}, 1854338155 * -180807287, -1854338155 * -180807287,
                (int) System.currentTimeMillis());
    }

    private static Object decodeArguments(Object[] args) {
        // A non-String at args[0] throws ClassCastException; an empty array throws
        // ArrayIndexOutOfBoundsException.
        String value = (String) args[0];
        int i = 2 % 2;
        // The masked term is ~0x73, which is -116, so next is primaryState + 115; from 36 it gives
        // 151, which is odd and takes the default branch, and secondaryState becomes 23.
        int next = primaryState - (~(0x73 & ~0) & (0x73 | 0xffffffff)) - 1;
        secondaryState = next % 128;
        String result;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                result = StringObfuscator.deobfuscate(value);
                try {
                    ((Object) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                result = StringObfuscator.deobfuscate(value);
                break;
        }
        return result;
    }

    // Every selector value ends up decoding the first argument.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // The selector expression is computed but no case depends on it, so dispatch always goes
        // on to decodeArguments.
        switch (-344 * first + -344 * second + 345 * (~(~first | ~second) | ~(~first | third))
                + 345 * (~(~first | ~third) | ~(~second | first)) + 345 * ~(~first | ~second | third)) {
            default:
                return decodeArguments(args);
        }
    }
}
