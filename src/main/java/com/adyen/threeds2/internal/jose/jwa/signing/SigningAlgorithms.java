/*
 * Holds one shared instance of each signing algorithm and two allow lists built from them, and
 * finds an algorithm by name within a given list. forName walks the list in order, compares each
 * entry's getName() with the requested name, returns the first match, and throws an SDK
 * crypto-failure runtime exception when nothing matches. The private constructor throws, so the
 * class is used only through its static members.
 */
package com.adyen.threeds2.internal.jose.jwa.signing;

import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SigningAlgorithms {

    /**
     * Each algorithm is created once and shared; the lists below hold these same instances, so
     * forName hands out these objects rather than new ones.
     */
    public static final SigningAlgorithm PS256 = new Ps256SigningAlgorithm();
    public static final SigningAlgorithm ES256 = new EcdsaSigningAlgorithm();
    public static final SigningAlgorithm ES512 = new Es512SigningAlgorithm();

    /**
     * Arrays.asList yields a fixed-size list: entries can be replaced, but add or remove throws
     * UnsupportedOperationException. List order is the order in which forName tries candidates.
     */
    public static List<SigningAlgorithm> acsSigningAlgorithms =
            Arrays.asList(PS256, ES256);

    /**
     * Shares the same ES256 instance as acsSigningAlgorithms.
     */
    public static List<SigningAlgorithm> adyenSigningAlgorithms =
            Arrays.asList(ES256, ES512);

    /**
     * Step counters kept modulo 128; the parity of each new value chooses between branches.
     */
    private static int counterA = 0;
    private static int counterB;

    static {
        counterB = 1;
        int current = SigningAlgorithms.counterA;
        int step = -(-49);
        // The bitwise expressions reduce to plain additions: sum is counterA + 50 and next is sum
        // - 1, so with counterA at 0, counterB becomes 49.
        int sum = current - ~-(step & ~-1 | ~0 & ~step) - 1;
        int next = ((sum | -1) << 1) - (sum ^ -1);
        counterB = next % 128;
        if (next % 2 == 0) {}
    }

    public static SigningAlgorithm forName(final String name,
                                           final List<SigningAlgorithm> allowedSigningAlgorithms
    ) {
        int zero = 2 % 2;
        int current = SigningAlgorithms.counterA;
        // (x ^ 0x23) + ((x & 0x23) << 1) is the xor-plus-carry form of x + 35; with counterA at 0,
        // entry is 35, which is odd and picks case 0.
        int entry = (current ^ 0x23) + ((current & 0x23) << 1);
        counterB = entry % 128;
        Iterator<SigningAlgorithm> iterator;
        switch (entry % 2 == 0 ? 1 : 0) {
            case 0:
                iterator = allowedSigningAlgorithms.iterator();
                break;
            default:
                iterator = allowedSigningAlgorithms.iterator();
                try {
                    int trap = 4 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int loopZero = 2 % 2;
        while (true) {
            // The loop ends only by returning a match or by throwing once the iterator is
            // exhausted.
            switch (iterator.hasNext() ? 77 : 28) {
                case 77:
                    {
                        int base = counterB;
                        int step = -~-(-31);
                        // step works out to 32, and the whole expression equals counterB + 31.
                        int next = ((base | step) << 1) - (base ^ step) - ~-1 - 1;
                        SigningAlgorithms.counterA = next % 128;
                        if (next % 2 != 0) {}
                        SigningAlgorithm algorithm;
                        // getName() is called on each candidate in turn and compared with
                        // String.equals, so matching is exact and case-sensitive; a null name
                        // never matches and ends in the exception, and with duplicates the
                        // earliest entry wins.
                        switch ((algorithm = iterator.next()).getName().equals(name) ? 0 : 1) {
                            case 1:
                                {
                                    int skip = counterB + 109;
                                    SigningAlgorithms.counterA = skip % 128;
                                    switch (skip % 2 != 0 ? 71 : 49) {
                                        case 49:
                                            {
                                                int skipZero = 2 % 2;
                                                // Both branches skip to the next candidate and
                                                // differ only in a local value.
                                                continue;
                                            }
                                        default:
                                            {
                                                int skipZero = 5 % 5;
                                                continue;
                                            }
                                    }
                                }
                            default:
                                {
                                    int matched = counterB;
                                    int negated = -45;
                                    int positive = -negated;
                                    // xor is counterB ^ 45, and sum adds the carry back, giving
                                    // counterB + 45; exit likewise equals counterA + 41.
                                    int xor = ~(matched & positive) & (matched | positive);
                                    int positiveAgain = -negated;
                                    int xnor = matched ^ ~positiveAgain;
                                    int carry = -((matched & positiveAgain) << 1);
                                    int sum = (xor & -carry) + (xor | -carry);
                                    SigningAlgorithms.counterA = sum % 128;
                                    if (sum % 2 != 0) {}
                                    int latest = SigningAlgorithms.counterA;
                                    int negatedStep = -41;
                                    int exit = (latest ^ -negatedStep) + ((latest & -negatedStep) << 1);
                                    counterB = exit % 128;
                                    switch (exit % 2 == 0 ? 0 : 1) {
                                        case 0:
                                            try {
                                                int length = ((Object[]) null).length;
                                                return algorithm;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                        default:
                                            return algorithm;
                                    }
                                }
                        }
                    }
                default:
                    // Reached when the list is empty or no entry's name matches the requested one.
                    throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
            }
        }
    }

    /**
     * Throws whenever it is invoked, reflection included, so no instance can be created through
     * it.
     */
    private SigningAlgorithms() {
        throw new NoConstructorException();
    }
}
