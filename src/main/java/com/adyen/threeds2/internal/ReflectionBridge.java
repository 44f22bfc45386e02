/*
 * Forwards calls by reflection to methods on the shared receiver `target`, and works out the class
 * and method names at call time from a byte table. Each public method boxes its arguments into an
 * Object array and loads the class through the stored class loader, with initialization. It then
 * looks up the method by its decoded name and parameter types and invokes it. The wrapped
 * exception is unwrapped so that the called method's own exception reaches the caller. `init` must
 * run first, because it fills `encodedData` and `dataKey`, which every name lookup reads. Every
 * method also advances the static counters `previousIndex` and `currentIndex`, and only their
 * parity picks between branches.
 */
package com.adyen.threeds2.internal;

// Forwards calls by reflection to a class loaded through classLoader, invoked on target.
@SuppressWarnings("unused")
public class ReflectionBridge {

    /**
     * Starts at 0 and is only ever increased by positive constants before % 128, so it and
     * `currentIndex` stay within 0 to 127.
     */
    private static int previousIndex;
    private static int currentIndex;
    /**
     * Receiver passed to `Method.invoke` by each public method.
     */
    private static Object target;
    /**
     * Stored as Object and cast to ClassLoader on every call before it is handed to
     * `Class.forName`.
     */
    private static Object classLoader;
    /**
     * Set to 149 by `init`. Callers pass `key ^ 0x208 | key & 0x208`, which equals `key | 0x208`;
     * 149 (0x95) shares no bits with 0x208, so the result is 669.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static int dataKey;
    /**
     * Table that `decodeString` reads in sequence, with single entries also passed as its
     * arguments. It is null until `init` runs, so an invoke before that fails with a
     * NullPointerException that is rethrown to the caller.
     */
    private static byte[] encodedData;

    /**
     * Has only static members and cannot be instantiated.
     */
    private ReflectionBridge() {
    }

    @SuppressWarnings({"JavaReflectionMemberAccess", "TryWithIdenticalCatches"})
    public static Object invokeIntCharInt(int i, char c, int i2) {
        try {
            int pad = 2 % 2;
            int step = previousIndex + 111;
            currentIndex = step % 128;
            Object obj;
            int first;
            char second;
            int third;
            switch (step % 2 == 0 ? 0 : 1) {
                case 1:
                    obj = target;
                    first = i;
                    second = c;
                    third = i2;
                    break;
                default:
                    obj = target;
                    first = i;
                    second = c;
                    third = i2;
                    try {
                        ((Object) null).hashCode();
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
            int spare = 2 % 2;
            int next = currentIndex + 103;
            previousIndex = next % 128;
            if (next % 2 != 0) {}
            try {
                // Slots follow the parameter order: 0 holds the int, 1 the char (boxed to
                // Character) and 2 the second int. `Method.invoke` unboxes them to match
                // `int.class`, `char.class`, `int.class`.
                Object[] objArr = new Object[3];
                objArr[2] = third;
                objArr[1] = second;
                objArr[0] = first;
                int key = dataKey;
                // The class name is decoded from `dataKey | 0x208` and the method name from offset
                // 1002, both on every call. Passing true to `forName` runs the class's static
                // initializer when it is first loaded.
                return Class.forName(decodeString((short) (key ^ 0x208 | key & 0x208), (byte) encodedData[476], (byte) encodedData[50]), true, (ClassLoader) classLoader).getMethod(decodeString((short) 1002, (byte) (-encodedData[274]), (byte) encodedData[463]), int.class, char.class, int.class).invoke(obj, objArr);
            } catch (Throwable th) {
                // `Method.invoke` wraps an exception thrown by the called method; rethrowing the
                // cause gives the caller that exception, and a throwable with no cause is rethrown
                // as it is.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable th2) {
            // `rethrow` never returns normally; the `throw` only tells the compiler this path
            // ends, so checked throwables escape without a throws clause.
            throw rethrow(th2);
        }
    }

    /**
     * Calls the single-Object-parameter method decoded from offset 1035 and unboxes its Integer
     * result. A null or non-Integer result fails in the cast or unboxing and is rethrown like any
     * other failure.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "TryWithIdenticalCatches"})
    public static int invokeWithObject(Object obj) {
        try {
            int pad = 2 % 2;
            int step = previousIndex + 91;
            currentIndex = step % 128;
            if (step % 2 == 0) {}
            Object obj2 = target;
            int next = currentIndex + 65;
            previousIndex = next % 128;
            switch (next % 2 != 0 ? 1 : 0) {
                case 1:
                    {
                        int spare = 2 / 4;
                        break;
                    }
                default:
                    {
                        int spare = 2 % 2;
                        break;
                    }
            }
            int intValue;
            try {
                Object[] objArr = {obj};
                int key = dataKey;
                intValue = ((Integer) Class.forName(decodeString((short) (key ^ 0x208 | key & 0x208), (byte) encodedData[476], (byte) encodedData[50]), true, (ClassLoader) classLoader).getMethod(decodeString((short) 1035, (byte) encodedData[9], (byte) (-encodedData[71])), Object.class).invoke(obj2, objArr)).intValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // `~-(-115)` is ~115, that is -116, so this is previousIndex + 116 - 1 = previousIndex
            // + 115; for example, 10 gives 125.
            int last = previousIndex - ~-(-115) - 1;
            currentIndex = last % 128;
            switch (last % 2 == 0 ? 30 : 53) {
                case 53:
                    return intValue;
                default:
                    try {
                        int length = ((Object[]) null).length;
                        return intValue;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    /**
     * Uses the same method name as `invokeWithObject` but an int parameter, so the lookup selects
     * by parameter type. The argument is boxed for the array and unboxed again by `Method.invoke`.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "TryWithIdenticalCatches"})
    public static int invokeWithInt(int i) {
        try {
            int pad = 2 % 2;
            int counter = previousIndex;
            // `((a | b) << 1) - (a ^ b)` equals a + b, so this adds 83; for example, 10 gives (91
            // << 1) - 89 = 93.
            int step = ((counter | 0x53) << 1) - (counter ^ 0x53);
            currentIndex = step % 128;
            if (step % 2 == 0) {}
            Object obj = target;
            int next = currentIndex + 103;
            previousIndex = next % 128;
            if (next % 2 != 0) {}
            int spare = 2 % 2;
            int base = previousIndex;
            // The same identity adds 77.
            int mixed = ((base | 0x4d) << 1) - (base ^ 0x4d);
            currentIndex = mixed % 128;
            if (mixed % 2 == 0) {}
            int intValue;
            try {
                Object[] objArr = {Integer.valueOf(i)};
                int key = dataKey;
                intValue = ((Integer) Class.forName(decodeString((short) (key ^ 0x208 | key & 0x208), (byte) encodedData[476], (byte) encodedData[50]), true, (ClassLoader) classLoader).getMethod(decodeString((short) 1035, (byte) encodedData[9], (byte) (-encodedData[71])), Integer.TYPE).invoke(obj, objArr)).intValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int last = currentIndex + 5;
            previousIndex = last % 128;
            if (last % 2 != 0) {}
            return intValue;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    /**
     * Fills `encodedData` and sets `dataKey`, and must run before any public method.
     */
    static void init() {
        try {
            int pad = 2 % 2;
            // `~123` is -124, so this is previousIndex + 124 - 1, that is previousIndex + 123.
            int step = previousIndex - ~123 - 1;
            currentIndex = step % 128;
            if (step % 2 == 0) {}
            byte[] bArr = new byte[1075];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bArr, 0, 1075);
            encodedData = bArr;
            dataKey = 149;
            int counter = previousIndex;
            int offset = -59;
            // `(a & b) + (a | b)` equals a + b, so with -offset = 59 this adds 59.
            int next = (counter & -offset) + (counter | -offset);
            currentIndex = next % 128;
            if (next % 2 == 0) {}
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Builds a string from encodedData, starting at an index derived from s and a value derived from s2.
    private static String decodeString(short s, short s2, int i) {
        int pad = 2 % 2;
        int step = currentIndex + 39;
        previousIndex = step % 128;
        if (step % 2 != 0) {}
        int seed = i;
        byte[] bArr = encodedData;
        // The output length is 49 - i. If i is 49, the first write to the empty array throws
        // ArrayIndexOutOfBoundsException, and a larger i makes `new byte[]` throw
        // NegativeArraySizeException.
        int length = 49 - i;
        int outIndex = 0;
        int negStart = -s;
        int startBase = 1057;
        int startSeed = seed;
        // From here to the index assignment, -s, 1057 and i are combined into the first position
        // in `bArr` that the loop reads.
        int orTerm = negStart ^ startBase | negStart & startBase;
        int notSeed = ~(startSeed & ~0) & (startSeed | 0xffffffff);
        int nandTerm = ~negStart | ~(startBase & ~0) & (startBase | 0xffffffff);
        int andTerm = ~(nandTerm & ~0) & (nandTerm | 0xffffffff);
        int invertedSeed = ~(startSeed & ~0) & (startSeed | 0xffffffff);
        int orSeedTerm = invertedSeed ^ negStart | invertedSeed & negStart;
        int notOrSeed = orSeedTerm & ~-1 | ~0 & ~orSeedTerm;
        int index = -494 * negStart + -494 * startBase + -495 * (~(orTerm & ~0) & (orTerm | 0xffffffff)) + 495 * (negStart ^ notSeed | negStart & notSeed)
                - ~-(-(495 * (andTerm ^ notOrSeed | andTerm & notOrSeed))) - 1;
        // The first output byte is this value, built from -s2, 119 and i before any table byte is
        // read.
        int negValue = -s2;
        int valueBase = 119;
        int valueSeed = seed;
        int scaledNeg = 980 * negValue;
        int scaledBase = -978 * valueBase;
        int sumScaled = (scaledNeg & scaledBase) + (scaledNeg | scaledBase);
        int notValueBase = valueBase & ~-1 | ~0 & ~valueBase;
        int notValueSeed = ~(valueSeed & ~0) & (valueSeed | 0xffffffff);
        int orNots = notValueBase ^ notValueSeed | notValueBase & notValueSeed;
        int andScaled = 979 * (~(orNots & ~0) & (orNots | 0xffffffff));
        int partial = (sumScaled & andScaled) + (sumScaled | andScaled) - ~(-979 * (negValue ^ valueSeed | negValue & valueSeed)) - 1;
        int orBaseSeed = valueBase & ~-1 | ~0 & ~valueBase | valueSeed;
        int notOrBaseSeed = ~(orBaseSeed & ~0) & (orBaseSeed | 0xffffffff);
        int orSeedNeg = valueSeed & ~-1 | ~0 & ~valueSeed | negValue;
        int notOrSeedNeg = ~(orSeedNeg & ~0) & (orSeedNeg | 0xffffffff);
        int orScaledTerm = 979 * (notOrBaseSeed ^ notOrSeedNeg | notOrBaseSeed & notOrSeedNeg);
        int value = ((partial | orScaledTerm) << 1) - (partial ^ orScaledTerm);
        byte[] out = new byte[length];
        // 0xffffff8e is ~0x71, and `(a ^ b) + ((a & b) << 1)` is a + b, so adjusted = length - 114
        // and lastIndex = length - 1; for a length of 9, lastIndex is 8.
        int adjusted = (length ^ 0xffffff8e) + ((length & ~0x71) << 1);
        int lastIndex = (adjusted & -(-113)) + (adjusted | -(-113));
        int previous = 0;
        int dataByte = 0;
        int emit;
        // When the table exists, emit starts at 1, so the loop first writes the initial value.
        switch (bArr == null ? 0 : 1) {
            case 1:
                emit = 1;
                break;
            default:
                {
                    int branchStep = previousIndex + 35;
                    currentIndex = branchStep % 128;
                    switch (branchStep % 2 == 0 ? 0 : 1) {
                        case 0:
                            try {
                                previous = index;
                                dataByte = value;
                                int probe = ((Object[]) null).length;
                            } catch (Throwable e) {
                                throw e;
                            }
                            emit = 0;
                            break;
                        default:
                            previous = index;
                            dataByte = value;
                            emit = 0;
                            break;
                    }
                    break;
                }
        }
        // Passes alternate: an emit pass stores value and loads the next table byte, and the next
        // pass derives a new value from it. The loop ends only by returning once the byte at
        // lastIndex is written.
        while (true) {
            if (emit != 0) {
                out[outIndex] = (byte) value;
                int written = outIndex;
                // Same a + b identity, so outIndex grows by one while written keeps the slot just
                // filled.
                outIndex = ((outIndex | 1) << 1) - (outIndex ^ 1);
                if (written == lastIndex) {
                    // `String(byte[], int)` with a high byte of 0 maps each byte to the char with
                    // the same unsigned value, 0 to 255, with no charset.
                    return new String(out, 0);
                }
                // The byte just written becomes previous, so each output byte depends on the one
                // before it and on the next table entry.
                previous = value;
                dataByte = bArr[index];
                int counter = previousIndex;
                int offset = -31;
                int mixed = (counter ^ -offset) + ((counter & -offset) << 1);
                currentIndex = mixed % 128;
                if (mixed % 2 == 0) {}
                int spare = 2 % 2;
                emit = 0;
                continue;
            }
            int addend = -(-dataByte);
            int factor = -3;
            // `(a ^ -b) + ((a & -b) << 1)` is a - b, so diff is previous - dataByte. The terms
            // that follow combine diff with -3 and i into the next value.
            int diff = (previous ^ -addend) + ((previous & -addend) << 1);
            int key = seed;
            int scaledFactor = 306 * factor;
            int sumA = ((0x262 | scaledFactor) << 1) - (0x262 ^ scaledFactor) + 306 * diff;
            int orFactorDiff = factor | diff;
            int notOrFactorDiff = orFactorDiff & ~-1 | ~0 & ~orFactorDiff;
            int orFactorKey = factor ^ key | factor & key;
            int notOrFactorKey = ~(orFactorKey & ~0) & (orFactorKey | 0xffffffff);
            int orScaled = 305 * (notOrFactorDiff ^ notOrFactorKey | notOrFactorDiff & notOrFactorKey);
            int sumB = (sumA & orScaled) + (sumA | orScaled);
            int notDiff = ~diff;
            int notKey = key & ~-1 | ~0 & ~key;
            int orKeyFactor = notKey ^ factor | notKey & factor;
            int notOrKeyFactor = orKeyFactor & ~-1 | ~0 & ~orKeyFactor;
            int negTerm = -(305 * (notDiff ^ notOrKeyFactor | notDiff & notOrKeyFactor));
            value = ((sumB | -negTerm) << 1) - (sumB ^ -negTerm);
            // shifted is index + 26 and the next line adds -25, so index moves forward one entry
            // per output byte.
            int shifted = (index ^ 0x1a) + ((index & 0x1a) << 1);
            index = ((shifted | -25) << 1) - (shifted ^ -25);
            int tick = currentIndex;
            int tickOffset = -57;
            int tickStep = (tick ^ -tickOffset) + ((tick & -tickOffset) << 1);
            previousIndex = tickStep % 128;
            // Both branches set emit, so the next pass writes the new value.
            switch (tickStep % 2 != 0 ? 1 : 20) {
                case 20:
                    {
                        int spare = 2 % 2;
                        emit = 1;
                        continue;
                    }
                default:
                    {
                        int spare = 2 >> 3;
                        emit = 1;
                        continue;
                    }
            }
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so no throws clause is needed while the
     * original throwable, checked or not, passes through unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
