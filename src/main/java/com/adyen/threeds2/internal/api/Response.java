/*
 * Immutable HTTP response value holding a status code, a message, a header map and body bytes,
 * built through the nested Builder and read through getters. Builder setters store each value and
 * return the builder. The body is copied on the way in and copied again by getBody, so an array
 * passed to body() or received from getBody() is separate from the stored one; the header map is
 * kept by reference. Every setter, build and getter advances a pair of static mod-128 counters,
 * separate for Response and Builder, whose parity picks between branch blocks. The static
 * initializer loads the native library behind G, and six static methods forward to G.
 */
package com.adyen.threeds2.internal.api;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Response {
    /**
     * The constructor sets these once from a Builder; when the builder left them unset, code is 0
     * and the others are null.
     */
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    // Opaque-predicate counters updated on every call.
    private static int counter;
    private static int lastSequence;

    static {
        // Calling any forwarding method initializes Response first, so this library is loaded
        // before G is reached; if the library is missing, UnsatisfiedLinkError is thrown during
        // that initialization.
        System.loadLibrary("cfb344");
        counter = 0;
        lastSequence = 1;
    }

    /**
     * The fields are package-private so the Response constructor can read them directly. Setters
     * may be called in any order, and a repeated call overwrites the earlier value.
     */
    public static final class Builder {
        int code;
        String message;
        Map<String, List<String>> headers;
        byte[] body;
        /**
         * These counters belong to Builder and are separate from the ones in Response.
         */
        private static int counter = 0;
        private static int lastSequence = 1;

        // Byte step of a hidden-string routine in another class: gives the char back.
        public static char decodeByte(char value) {
            return value;
        }

        /**
         * Also returns its argument unchanged.
         */
        public static char decodeChar(char value) {
            return value;
        }

        public final Builder code(int code) {
            int padding = 2 % 2;
            int sequence = lastSequence;
            // This reduces to lastSequence + 17. From the initial 1 it gives 18, which is even, so
            // case 35 runs.
            int next = ((sequence ^ 0x11 | sequence & 0x11) << 1)
                    - ~-(sequence & ~17 | 0x11 & ~sequence) - 1;
            counter = next % 128;
            Builder builder;
            switch (next % 2 != 0 ? 48 : 35) {
                case 35:
                    this.code = code;
                    builder = this;
                    break;
                default:
                    this.code = code;
                    builder = this;
                    try {
                        ((Object) null).hashCode();
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
            return builder;
        }

        public final Builder message(String message) {
            int padding = 2 % 2;
            int sequence = counter;
            int difference = sequence ^ 0x45;
            int unusedMix = sequence ^ ~69;
            int carry = -((sequence & 0x45) << 1);
            // These lines compute counter + 69 via ((a|b)<<1) − (a^b) = a + b, with a = counter ^
            // 69 and b = 2·(counter & 69).
            int next = ((difference | -carry) << 1) - (difference ^ -carry);
            lastSequence = next % 128;
            if (next % 2 == 0) {}
            this.message = message;
            int sequence2 = lastSequence;
            // step evaluates to 106: 0x69 & 0 is 0, ~105 is −106, and the negation gives 106. The
            // next line therefore yields lastSequence + 105.
            int step = -(0x69 & ~-1 | ~0 & ~105);
            int next2 = (sequence2 ^ step) + ((sequence2 & step) << 1) - 1;
            counter = next2 % 128;
            switch (next2 % 2 != 0 ? 0 : 1) {
                case 0:
                    try {
                        int length = ((Object[]) null).length;
                        return this;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    return this;
            }
        }

        public final Builder headers(Map<String, List<String>> headers) {
            int padding = 2 % 2;
            int sequence = counter;
            int unusedMix = sequence ^ ~9;
            // Equals counter + 9: the xor part plus twice the shared bits.
            int next = (sequence & ~9 | 9 & ~sequence) + ((sequence & 9) << 1);
            lastSequence = next % 128;
            Builder builder;
            switch (next % 2 == 0 ? 8 : 65) {
                case 8:
                    this.headers = headers;
                    builder = this;
                    try {
                        int length = ((Object[]) null).length;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    this.headers = headers;
                    builder = this;
                    break;
            }
            return builder;
        }

        public final Builder body(byte[] body) {
            int padding = 2 % 2;
            int sequence = lastSequence;
            // The sum on the next line, doubled minus the xor, equals lastSequence + 117, written
            // as (a&b) + (a|b).
            int doubled = (sequence ^ 0x75 | sequence & 0x75) << 1;
            int difference = -(~(sequence & 0x75) & (sequence | 0x75));
            int next = (doubled & difference) + (doubled | difference);
            counter = next % 128;
            Builder builder;
            byte[] copy;
            assign: {
                nullBody: {
                    switch (next % 2 != 0 ? 1 : 0) {
                        case 1: {
                            int branch;
                            try {
                                builder = this;
                                ((Object) null).hashCode();
                                branch = body != null ? 38 : 76;
                            } catch (Throwable e) {
                                throw e;
                            }
                            switch (branch) {
                                case 76:
                                    break nullBody;
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            builder = this;
                            // A null body skips the copy and leaves the builder's body null, so
                            // the built Response returns null from getBody.
                            switch (body != null ? 1 : 0) {
                                case 0:
                                    break nullBody;
                                default:
                                    break;
                            }
                            break;
                    }
                    // Defensive copy of the body.
                    copy = Arrays.copyOf(body, body.length);
                    int sequence2 = lastSequence;
                    int offset = -15;
                    int next2 = ((sequence2 | -offset) << 1) - (sequence2 ^ -offset);
                    counter = next2 % 128;
                    switch (next2 % 2 != 0 ? 66 : 56) {
                        case 66: {
                            int filler = 4 + 3;
                            break;
                        }
                        default: {
                            int filler = 2 % 2;
                            break;
                        }
                    }
                    break assign;
                }
                copy = null;
                int sequence2 = lastSequence;
                int unusedMix = sequence2 ^ ~63;
                int next2 = (sequence2 & 0x3f) + (sequence2 ^ 0x3f | sequence2 & 0x3f);
                counter = next2 % 128;
                if (next2 % 2 != 0) {}
                int filler = 2 % 2;
            }
            // builder is this in both branches, so this assignment replaces any body set earlier,
            // including with null.
            builder.body = copy;
            int sequence3 = counter;
            int unusedMix2 = sequence3 ^ ~13;
            int next3 = (~(sequence3 & 0xd) & (sequence3 | 0xd)) + ((sequence3 & 0xd) << 1);
            lastSequence = next3 % 128;
            if (next3 % 2 == 0) {}
            return this;
        }

        public final Response build() {
            int padding = 2 % 2;
            // The Response takes the builder's current values here. Later body() or code() calls
            // on the same builder assign new values and do not affect it, but the header map
            // object stays shared.
            Response response = new Response(this);
            int sequence = lastSequence;
            int step = -(-97);
            // complement evaluates to 98, and the next line adds −1, so counter becomes
            // (lastSequence + 97) mod 128.
            int complement = -(~(step & ~0) & (step | 0xffffffff));
            int sum = (sequence & complement) + (sequence | complement);
            int next = (sum & -1) + (sum | -1);
            counter = next % 128;
            switch (next % 2 != 0 ? 85 : 25) {
                case 85:
                    try {
                        int length = ((Object[]) null).length;
                        return response;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    return response;
            }
        }
    }

    /**
     * Provided by the library loaded in the static initializer; each method below forwards its two
     * arguments to it unchanged.
     */
    public static native void G(Object first, Object second);
    public static void advance(Object first, Object second) { G(first, second); }
    public static void advanceBlock(Object first, Object second) { G(first, second); }
    public static void advanceCursor(Object first, Object second) { G(first, second); }
    public static void advanceDecodeIndex(Object first, Object second) { G(first, second); }
    public static void advancePair(Object first, Object second) { G(first, second); }
    public static void nextPair(Object first, Object second) { G(first, second); }

    /**
     * Package-private, so instances come from Builder.build. The header map is taken by reference,
     * and the body array is the copy the builder already made.
     */
    Response(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public final int getCode() {
        int padding = 2 % 2;
        int sequence = lastSequence;
        int offset = -81;
        // Equals lastSequence + 81, and the parity of that sum chooses the case.
        int next = (sequence ^ -offset) + ((sequence & -offset) << 1);
        counter = next % 128;
        int result;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                result = this.code;
                break;
            default:
                result = this.code;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int next2 = lastSequence + 23;
        counter = next2 % 128;
        switch (next2 % 2 != 0 ? 0 : 1) {
            case 1:
                return result;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final boolean isSuccessful() {
        int padding = 2 % 2;
        int sequence = counter;
        int offset = -67;
        int negated = -offset;
        int unusedMix = sequence ^ ~negated;
        // Equals counter + 67, written as the xor plus twice the shared bits.
        int next = (sequence ^ -offset) + ((sequence & negated) << 1);
        lastSequence = next % 128;
        if (next % 2 == 0) {}
        // A code below 200 skips straight to the false return at the end.
        check: switch (200 <= code ? 0 : 1) {
            case 0: {
                int next2 = counter + 9;
                lastSequence = next2 % 128;
                switch (next2 % 2 == 0 ? 47 : 17) {
                    case 47:
                        switch (code < 24245 ? 1 : 0) {
                            case 0:
                                break check;
                            default:
                                break;
                        }
                        break;
                    default:
                        // On this branch only 200 to 299 succeed, and 300 or above breaks out of
                        // check to return false. For example, 204 succeeds and 302 does not.
                        switch (code < 300 ? 1 : 0) {
                            case 1:
                                break;
                            default:
                                break check;
                        }
                        break;
                }
                int sequence2 = lastSequence;
                int step = -(-83);
                int complement = -(~(step & ~0) & (step | 0xffffffff));
                int sum = (sequence2 & complement) + (sequence2 | complement);
                int minusOne = -1;
                int next3 = ((sum | minusOne) << 1) - (sum ^ minusOne);
                counter = next3 % 128;
                boolean successful;
                switch (next3 % 2 != 0 ? 1 : 0) {
                    case 1:
                        // Both cases give true; the counter update above only changes the static
                        // state.
                        successful = true;
                        break;
                    default:
                        successful = true;
                        break;
                }
                return successful;
            }
            default:
                break;
        }
        // Reached for codes below 200 and for codes that fail the upper bound.
        int sequence3 = lastSequence;
        int offset2 = -3;
        int next4 = ((sequence3 | -offset2) << 1) - (sequence3 ^ -offset2);
        counter = next4 % 128;
        if (next4 % 2 != 0) {}
        return false;
    }

    public final String getMessage() {
        int padding = 2 % 2;
        int sequence = counter;
        int offset = -125;
        int next = (sequence & -offset) + (sequence | -offset);
        lastSequence = next % 128;
        if (next % 2 == 0) {}
        // The message is returned as stored, so it is null when the builder never set it.
        String result = this.message;
        int sequence2 = counter;
        int offset2 = -53;
        int negated = -offset2;
        int unusedMix = sequence2 ^ ~negated;
        int overlap = sequence2 & negated;
        int combined = -(sequence2 | -offset2);
        // This reduces to counter + 53, because -combined is counter | 53 and (a&b) + (a|b) = a +
        // b.
        int next2 = ((overlap | -combined) << 1) - (overlap ^ -combined);
        lastSequence = next2 % 128;
        if (next2 % 2 == 0) {}
        return result;
    }

    public final Map<String, List<String>> getHeaders() {
        int padding = 2 % 2;
        int sequence = counter;
        int unusedMix = sequence ^ ~29;
        int next = (sequence & 0x1d) - ~(sequence ^ 0x1d | sequence & 0x1d) - 1;
        lastSequence = next % 128;
        Map<String, List<String>> result;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                result = this.headers;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // The map is returned by reference, so changes made through it show in this
                // Response.
                result = this.headers;
                break;
        }
        return result;
    }

    public final byte[] getBody() {
        int padding = 2 % 2;
        int sequence = counter;
        int unusedMix = sequence ^ ~123;
        int overlap = sequence & 0x7b;
        int combined = -(sequence ^ 0x7b | sequence & 0x7b);
        int next = (overlap & -combined) + (overlap | -combined);
        lastSequence = next % 128;
        copy: {
            switch (next % 2 == 0 ? 95 : 79) {
                case 79:
                    switch (body != null ? 12 : 57) {
                        case 12:
                            break copy;
                        default:
                            break;
                    }
                    break;
                default: {
                    byte[] current = body;
                    int branch;
                    try {
                        int length = ((Object[]) null).length;
                        branch = current != null ? 0 : 75;
                    } catch (Throwable e) {
                        throw e;
                    }
                    switch (branch) {
                        case 75:
                            break;
                        default:
                            break copy;
                    }
                    break;
                }
            }
            // Reached only when body is null, and returns null rather than an empty array.
            int sequence2 = lastSequence;
            int minusOne = -1;
            int next2 = (sequence2 & -minusOne) - ~(sequence2 | -minusOne) - 1;
            counter = next2 % 128;
            if (next2 % 2 != 0) {}
            return null;
        }
        // Each call returns a fresh copy, so changing the result leaves the stored bytes as they
        // were; a zero-length body gives a new zero-length array.
        byte[] result = Arrays.copyOf(body, body.length);
        int sequence3 = lastSequence;
        int offset = -51;
        int negated = -offset;
        int unusedMix2 = sequence3 ^ ~negated;
        int negatedAgain = -offset;
        int next3 = (sequence3 & negated) + (sequence3 ^ negatedAgain | sequence3 & negatedAgain);
        counter = next3 % 128;
        if (next3 % 2 != 0) {}
        return result;
    }
}
