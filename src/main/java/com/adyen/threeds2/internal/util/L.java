/*
 * Provides static entry points named after the Android log levels, plus stack-trace rendering and
 * priority validation. Each level method ignores its tag and message, steps the shared counters
 * opaqueCounter and opaqueSeed, and returns an int status; the overloads that take a Throwable
 * also pass it through getStackTraceString and discard the text. The parity of each counter step
 * picks an arm of the switch that follows it. setPriority builds its error message through
 * decodeString, which depends on decryptKey being set by the static initializer.
 */
package com.adyen.threeds2.internal.util;

import atd.decoder.CharDecoderState;

import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * SDK logger class that wraps SDK logging calls. Logging is disabled, so the calls produce no output.
 */
public final class L {
    /**
     * These values equal the android.util.Log priority constants, VERBOSE 2 through ASSERT 7, and
     * setPriority rejects anything below 2.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    /**
     * Mixed into every decoded character by decodeString and set only by initDecryptKey, which the
     * static initializer calls before any method can decode.
     */
    private static long decryptKey;
    // Counters driving the opaque branches inserted by control-flow obfuscation
    private static int opaqueCounter;
    private static int opaqueSeed;
    /**
     * A separate counter pair, stepped only inside decodeString's character loop and never by the
     * level methods.
     */
    private static int decodeCounter = 0;
    private static int decodeSeed = 1;

    static {
        opaqueCounter = 0;
        opaqueSeed = 1;
        // Must come before any decodeString call, because decoding reads decryptKey for every
        // character.
        initDecryptKey();
        // With the initial values, step is 1 + 23 = 24, so opaqueCounter becomes 24 and the even
        // arm, which only breaks, is taken.
        int step = opaqueSeed + 23;
        opaqueCounter = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Sets opaqueSeed from opaqueCounter, then opaqueCounter from the new opaqueSeed. On a first
     * call after class initialization, opaqueCounter 24 gives step 107, then nextStep 226 and
     * opaqueCounter 98; 226 is even, so case 28 returns 0.
     */
    public static int v(String tag, String msg) {
        int zero = 2 % 2;
        int step = opaqueCounter + 83;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {}
        int nextStep = opaqueSeed + 119;
        opaqueCounter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 25 : 28) {
            case 28:
                return 0;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return 0;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Both arms render tr through getStackTraceString and drop the text, so the result is 0 on
     * either path and the only lasting change is to opaqueCounter.
     */
    public static int v(String tag, String msg, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueSeed + 63;
        opaqueCounter = step % 128;
        int result;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
            default:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
        }
        return result;
    }

    /**
     * Writes opaqueCounter from opaqueSeed and then opaqueSeed from the new opaqueCounter; the
     * empty if bodies mean parity affects nothing here, and the result is 0.
     */
    public static int d(String tag, String msg) {
        int zero = 2 % 2;
        int step = opaqueSeed + 103;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {}
        int nextStep = opaqueCounter + 55;
        opaqueSeed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return 0;
    }

    /**
     * Both counter steps read opaqueCounter and write opaqueSeed, so opaqueCounter is left as it
     * was and opaqueSeed ends at (opaqueCounter + 33) % 128.
     */
    public static int d(String tag, String msg, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueCounter + 3;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {}
        getStackTraceString(tr);
        int nextStep = opaqueCounter + 33;
        opaqueSeed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return 0;
    }

    /**
     * Reads opaqueCounter twice and writes only opaqueSeed, which ends at (opaqueCounter + 55) %
     * 128; returns 0.
     */
    public static int i(String tag, String msg) {
        int zero = 2 % 2;
        int step = opaqueCounter + 39;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {}
        int nextStep = opaqueCounter + 55;
        opaqueSeed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return 0;
    }

    /**
     * The two arms are identical: each renders tr and yields 0, so the parity of opaqueSeed + 121
     * makes no difference to the result.
     */
    public static int i(String tag, String msg, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueSeed + 121;
        opaqueCounter = step % 128;
        int result;
        switch (step % 2 != 0 ? 57 : 19) {
            case 57:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
            default:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
        }
        return result;
    }

    /**
     * result is 0 on both arms of the first switch; the second switch then picks its arm from the
     * parity of opaqueCounter + 15, and opaqueCounter itself is never written here.
     */
    public static int w(String tag, String msg) {
        int zero = 2 % 2;
        int step = opaqueCounter + 107;
        opaqueSeed = step % 128;
        int result;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                result = 0;
                break;
            default:
                result = 0;
                break;
        }
        int nextStep = opaqueCounter + 15;
        opaqueSeed = nextStep % 128;
        switch (nextStep % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((Object) null).hashCode();
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    /**
     * Writes opaqueCounter from opaqueSeed + 115, renders tr, then writes opaqueSeed from the new
     * opaqueCounter + 71, whose parity chooses the final arm.
     */
    public static int w(String tag, String msg, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueSeed + 115;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {}
        getStackTraceString(tr);
        int nextStep = opaqueCounter + 71;
        opaqueSeed = nextStep % 128;
        switch (nextStep % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int length = ((Object[]) null).length;
                    return 0;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return 0;
        }
    }

    /**
     * The overload with no message. Both arms of the first switch render tr and set result to 0
     * before the second counter step.
     */
    public static int w(String tag, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueSeed + 115;
        opaqueCounter = step % 128;
        int result;
        switch (step % 2 != 0 ? 0 : 1) {
            case 1:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
            default:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
        }
        int nextStep = opaqueCounter + 41;
        opaqueSeed = nextStep % 128;
        switch (nextStep % 2 == 0 ? 80 : 83) {
            case 80:
                try {
                    int length = ((Object[]) null).length;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    /**
     * Both arms set result to 0, so the only effect is the write to opaqueCounter.
     */
    public static int e(String tag, String msg) {
        int zero = 2 % 2;
        int step = opaqueSeed + 91;
        opaqueCounter = step % 128;
        int result;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1:
                result = 0;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Here the result depends on parity. When opaqueCounter + 63 is odd it returns 0, and when it
     * is even it returns 1; tr is rendered either way. For example, opaqueCounter 24 gives step
     * 87, which is odd, so the result is 0.
     */
    public static int e(String tag, String msg, Throwable tr) {
        int zero = 2 % 2;
        int step = opaqueCounter + 63;
        opaqueSeed = step % 128;
        int result;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                {
                    getStackTraceString(tr);
                    result = 0;
                    break;
                }
            default:
                {
                    getStackTraceString(tr);
                    result = 1;
                    break;
                }
        }
        return result;
    }

    /**
     * Returns normally only for a priority of at least 2 that also passes an upper bound: 7 when
     * opaqueCounter + 49 is odd, 34 when it is even. Anything else reaches the exception below.
     * For example, priority 10 with opaqueCounter 24 gives step 73, which is odd, so the bound is
     * 7 and the call throws.
     */
    public static void setPriority(int priority) {
        int zero = 2 % 2;
        check: switch (2 <= priority ? 0 : 1) {
            case 0:
                {
                    int step = opaqueCounter + 49;
                    opaqueSeed = step % 128;
                    switch (step % 2 == 0 ? 94 : 64) {
                        case 94:
                            if (priority > 34) {
                                break check;
                            }
                            break;
                        default:
                            if (priority > 7) {
                                break check;
                            }
                            break;
                    }
                    int nextStep = opaqueCounter + 71;
                    opaqueSeed = nextStep % 128;
                    if (nextStep % 2 == 0) {}
                    return;
                }
            default:
                break;
        }
        // The exception message is the decoded text followed by the rejected priority.
        StringBuilder builder = new StringBuilder();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] decoded;
        // decodeString returns nothing and writes its output into decoded[0], which is read on the
        // next line.
        decodeString("",
                -1 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), decoded = new Object[1]);
        throw new IllegalArgumentException(builder.append(((String) decoded[0]).intern()).append(priority).toString());
    }

    /**
     * Always throws, so no instance can be created, even through reflection that gets past the
     * private modifier.
     */
    private L() {
        throw new NoConstructorException();
    }

    /**
     * A null tr returns an empty string. Otherwise the loop starts at tr itself and follows
     * getCause until it reaches null. An UnknownHostException found at any depth returns an empty
     * string; if none is found, the result is tr's full printStackTrace text, causes included.
     */
    public static String getStackTraceString(Throwable tr) {
        int zero = 2 % 2;
        switch (tr == null ? 1 : 0) {
            case 0:
                {
                    Throwable cause = tr;
                    // Host lookup failures are not logged with a stack trace
                    while (true) {
                        switch (cause != null ? 1 : 0) {
                            case 1:
                                if (cause instanceof UnknownHostException) {
                                    int step = opaqueSeed + 111;
                                    opaqueCounter = step % 128;
                                    if (step % 2 != 0) {}
                                    return "";
                                }
                                cause = cause.getCause();
                                continue;
                            default:
                                {
                                    // The trace goes to an in-memory StringWriter, and the flush
                                    // pushes any pending PrintWriter output into it before
                                    // toString reads it.
                                    StringWriter writer = new StringWriter();
                                    PrintWriter printWriter = new PrintWriter(writer);
                                    tr.printStackTrace(printWriter);
                                    printWriter.flush();
                                    return writer.toString();
                                }
                        }
                    }
                }
            default:
                {
                    // The null-input path returns an empty string on both parity arms.
                    int step = opaqueSeed + 15;
                    opaqueCounter = step % 128;
                    String empty;
                    switch (step % 2 != 0 ? 1 : 0) {
                        case 0:
                            empty = "";
                            break;
                        default:
                            try {
                                empty = "";
                                ((Object) null).hashCode();
                                break;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                    return empty;
                }
        }
    }

    /**
     * Called only from the static initializer, and the value it sets is what decodeString combines
     * with each character.
     */
    static void initDecryptKey() {
        decryptKey = -6522746788713958047L;
    }

    // Decodes an obfuscated string literal and stores the result in out[0]
    private static void decodeString(String encoded, int length, Object[] out) {
        // A null encoded is left as null and passed on to prepare unchanged; only a non-null
        // string is converted to a char array.
        Object source = encoded;
        Object[] result = out;
        int zero = 2 % 2;
        switch (source != null ? 0 : 1) {
            case 0:
                {
                    source = ((String) source).toCharArray();
                    int padding = 2 % 2;
                    break;
                }
            default:
                break;
        }
        char[] chars = (char[]) source;
        int count = length;
        CharDecoderState state = new CharDecoderState();
        // prepare receives decryptKey XORed with a fixed mask, the input chars and the given
        // length. Its first four output chars act only as a repeating mask and are not part of the
        // result.
        char[] decoded = CharDecoderState.prepare(decryptKey ^ 0x8a12e0e11025499fL, chars, count);
        // Decoding starts after the four mask chars. Each position is XORed with the mask char at
        // index % 4 (position 9 uses decoded[1]) and then passed to decodeChar with its offset
        // from 4 and decryptKey.
        state.index = 4;
        while (true) {
            switch (state.index < decoded.length ? 0 : 1) {
                case 1:
                    // The string leaves out the four mask chars, so its length is decoded.length -
                    // 4.
                    result[0] = new String(decoded, 4, decoded.length - 4);
                    return;
                default:
                    {
                        int step = decodeCounter + 103;
                        decodeSeed = step % 128;
                        if (step % 2 == 0) {}
                        state.offset = state.index - 4;
                        decoded[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(decoded[state.index]
                                ^ decoded[state.index % 4], state.offset,
                                decryptKey);
                        // Nothing else in the loop changes state.index, so the loop depends on
                        // advance to move it forward.
                        SdkTransId.Companion.advance(state, state);
                        int nextStep = decodeCounter + 105;
                        decodeSeed = nextStep % 128;
                        if (nextStep % 2 == 0) {}
                        int padding = 2 % 2;
                        continue;
                    }
            }
        }
    }
}
