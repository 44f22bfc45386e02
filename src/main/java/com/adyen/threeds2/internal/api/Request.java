/*
 * Holds an outgoing HTTP request as URL, method, headers and optional body, built through the
 * nested Builder and read back through getters. Builder setters check their input as they are
 * called and throw with a message produced by decode; build() then hands the builder to the
 * Request constructor, which copies its fields. The body byte array is copied both when it enters
 * the builder and whenever getBody returns it, while the header map is passed along by reference.
 * Every method also steps static counters shared by all instances, and none of the returned values
 * depends on those counters.
 */
package com.adyen.threeds2.internal.api;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.codec.StateStepper;
import atd.codec.DecryptState;

import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A built request whose fields are fixed at construction; the header map is the same object the
 * builder held, so later changes to that map show through getHeaders.
 */
public final class Request {
    private final String url;
    private final HttpMethod method;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    /**
     * Only build() calls this, after it has checked that url is set, so url is never null here.
     */
    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    /**
     * Returns the stored URL, which Builder.url has already checked is neither null nor empty.
     */
    public final String getUrl() {
        int b = 2 % 2;
        int i = counterA;
        int i1 = (i ^ 0x31 | i & 0x31) << 1;
        int i2 = i & ~49 | 0x31 & ~i;
        int i3 = ((i1 | -i2) << 1) - (i1 ^ -i2);
        counterB = i3 % 128;
        String str = this.url;
        int i4 = counterB - ~101 - 1;
        counterA = i4 % 128;
        if (i4 % 2 == 0) {
            return str;
        }
        int i5 = 10 / 0;
        return str;
    }

    public final HttpMethod getMethod() {
        int b = 2 % 2;
        int i = counterA;
        int i2 = i & 0x23;
        int i3 = i ^ 0x23 | i & 0x23;
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        counterB = i4 % 128;
        HttpMethod httpMethod = this.method;
        int i5 = counterB;
        int i6 = ((i5 | 0x71) << 1) - (i5 ^ 0x71);
        counterA = i6 % 128;
        if (i6 % 2 == 0) {
            return httpMethod;
        }
        int i7 = 46 / 0;
        return httpMethod;
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller that changes it also changes
     * this request.
     */
    public final Map<String, List<String>> getHeaders() {
        int b = 2 % 2;
        int i = counterB;
        int i1 = ((i ^ 0x43 | i & 0x43) << 1) - ~-(~(i & 0x43) & (i | 0x43)) - 1;
        counterA = i1 % 128;
        Map<String, List<String>> map = this.headers;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = counterA;
        int i3 = -(-81);
        int i4 = ~(i3 & ~0) & (i3 | 0xffffffff);
        int i5 = ((i2 | -i4) << 1) - (i2 ^ -i4) - 1;
        counterB = i5 % 128;
        return map;
    }

    /**
     * A null body stays null, as for a GET; otherwise each call returns a fresh copy, so callers
     * can't change the stored bytes.
     */
    public final byte[] getBody() {
        int b = 2 % 2;
        int i = counterA;
        int i2 = -85;
        counterB = ((i ^ -i2) + ((i & -i2) << 1)) % 128;
        if (!(this.body != null)) {
            int i3 = counterB - ~23 - 1;
            counterA = i3 % 128;
            return null;
        }
        int i4 = counterB;
        int i5 = ((i4 ^ 0x65 | i4 & 0x65) << 1) - (~(i4 & 0x65) & (i4 | 0x65));
        counterA = i5 % 128;
        byte[] bArr = this.body;
        byte[] copyOf = Arrays.copyOf(bArr, bArr.length);
        int i6 = counterB;
        int i7 = -43;
        int i8 = -i7;
        int i9 = ((i6 ^ i8 | i6 & i8) << 1) - ~-(i6 ^ -i7) - 1;
        counterA = i9 % 128;
        if (i9 % 2 == 0) {
            return copyOf;
        }
        int i10 = 79 / 0;
        return copyOf;
    }

    /**
     * Collects request parts through chained setters; each setter returns this, and build() may be
     * called more than once to make several requests.
     */
    public static final class Builder {
        String url;
        /**
         * GET is the default, so a request with only a URL is a bodiless GET.
         */
        HttpMethod method = HttpMethod.GET;

        /**
         * Starts as an empty map; headers(...) replaces this reference rather than merging into
         * it.
         */
        Map<String, List<String>> headers = new HashMap<>();
        byte[] body;
        // Control-flow counters.
        private static int counterC = 0;
        private static int counterD = 1;
        private static long decodeKey = -3189734165215765562L;
        private static int decodeCounterA = 0;
        private static int decodeCounterB = 1;

        /**
         * Rejects null and empty URLs with NullPointerException, each with its own decoded
         * message; other strings are stored unchecked.
         */
        public final Builder url(String url) {
            int b = 2 % 2;
            int i = counterD + 95;
            counterC = i % 128;
            if (i % 2 != 0) {
                int i1 = 29 / 0;
            }
            if (url == null) {
                Object[] objArr = new Object[1];
                decode("", 44452 - TextUtils.lastIndexOf("", '0', 0, 0), objArr);
                throw new NullPointerException(((String) objArr[0]).intern());
            } else if (url.isEmpty()) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] objArr2 = new Object[1];
                decode("", 59922 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), objArr2);
                throw new NullPointerException(((String) objArr2[0]).intern());
            } else {
                this.url = url;
                int i2 = counterD + 71;
                counterC = i2 % 128;
                return this;
            }
        }

        /**
         * Changes only the method and leaves any body that was set earlier, so the body rules in
         * method(HttpMethod, byte[]) are not checked on this path.
         */
        public final Builder method(HttpMethod httpMethod) {
            int b = 2 % 2;
            int i = counterC + 35;
            counterD = i % 128;
            if (httpMethod == null) {
                Object[] objArr = new Object[1];
                decode("", 5147 + ExpandableListView.getPackedPositionType(0L), objArr);
                throw new NullPointerException(((String) objArr[0]).intern());
            }
            this.method = httpMethod;
            int i2 = counterC + 83;
            counterD = i2 % 128;
            return this;
        }

        /**
         * Stores the caller's map as given, with no copy and no null check; the same object ends
         * up in every Request built afterwards.
         */
        public final Builder headers(Map<String, List<String>> map) {
            int b = 2 % 2;
            int i = counterC + 69;
            counterD = i % 128;
            this.headers = map;
            int i2 = counterD + 41;
            counterC = i2 % 128;
            return this;
        }

        /**
         * Same as method(HttpMethod.GET, null): sets GET and clears any body stored earlier.
         */
        public final Builder get() {
            int b = 2 % 2;
            int i = counterC + 53;
            counterD = i % 128;
            Builder method2 = method(HttpMethod.GET, (byte[]) null);
            if (i % 2 == 0) {
                ((Object) null).hashCode();
            }
            int i2 = counterD + 97;
            counterC = i2 % 128;
            return method2;
        }

        /**
         * Goes through method(POST, bArr), so a null array is rejected if
         * HttpMethod.requiresRequestBody says POST needs a body.
         */
        public final Builder post(byte[] bArr) {
            int b = 2 % 2;
            int i = counterC + 65;
            counterD = i % 128;
            Builder method2 = method(HttpMethod.POST, bArr);
            int i2 = counterD + 61;
            counterC = i2 % 128;
            if (i2 % 2 == 0) {
                return method2;
            }
            ((Object) null).hashCode();
            return method2;
        }

        /**
         * Checks the method and body together before storing either; when a check fails, neither
         * field changes.
         */
        public final Builder method(HttpMethod httpMethod, byte[] bArr) {
            int b = 2 % 2;
            int i = counterD + 85;
            counterC = i % 128;
            if (httpMethod == null) {
                Object[] objArr = new Object[1];
                decode("", 5147 - TextUtils.getOffsetAfter("", 0), objArr);
                throw new NullPointerException(((String) objArr[0]).intern());
            }
            // A body given for a method that HttpMethod.permitsRequestBody rejects throws
            // IllegalArgumentException, whose message puts the method's name between two decoded
            // parts.
            if (bArr != null && !HttpMethod.permitsRequestBody(httpMethod)) {
                StringBuilder sb = new StringBuilder();
                Object[] objArr2 = new Object[1];
                decode("", 37171 + (ViewConfiguration.getWindowTouchSlop() >> 8), objArr2);
                StringBuilder append = sb.append(((String) objArr2[0]).intern()).append(httpMethod);
                Object[] objArr3 = new Object[1];
                decode("", 34211 + (ViewConfiguration.getMinimumFlingVelocity() >> 16), objArr3);
                throw new IllegalArgumentException(append.append(((String) objArr3[0]).intern()).toString());
            }
            // The reverse case: no body for a method that HttpMethod.requiresRequestBody marks as
            // needing one also throws IllegalArgumentException.
            if (bArr == null) {
                int i2 = counterD + 1;
                counterC = i2 % 128;
                if (HttpMethod.requiresRequestBody(httpMethod)) {
                    StringBuilder sb2 = new StringBuilder();
                    Object[] objArr4 = new Object[1];
                    decode("", 37171 - (ViewConfiguration.getEdgeSlop() >> 16), objArr4);
                    StringBuilder append2 = sb2.append(((String) objArr4[0]).intern()).append(httpMethod);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Object[] objArr5 = new Object[1];
                    decode("", 38378 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), objArr5);
                    throw new IllegalArgumentException(append2.append(((String) objArr5[0]).intern()).toString());
                }
            }
            this.method = httpMethod;
            // Passing null clears any body from an earlier call, so switching from post(...) to
            // get() leaves no body behind.
            if (bArr == null) {
                int i3 = counterC + 19;
                counterD = i3 % 128;
                this.body = null;
                return this;
            }
            // Copied so that later changes to the caller's array don't reach the builder or any
            // Request built from it.
            this.body = Arrays.copyOf(bArr, bArr.length);
            return this;
        }

        /**
         * The URL is the only required part; without one this throws IllegalStateException instead
         * of building a request with a null URL.
         */
        public final Request build() {
            int b = 2 % 2;
            int i = counterC + 83;
            counterD = i % 128;
            if (this.url != null) {
                Request request = new Request(this);

                int i2 = counterC + 123;
                counterD = i2 % 128;
                return request;
            }

            Object[] objArr = new Object[1];
            decode("", 44453 - View.MeasureSpec.getSize(0), objArr);
            throw new IllegalStateException(((String) objArr[0]).intern());
        }

        // Decodes an obfuscated string and stores the result in out[0].
        private static void decode(String str, int key, Object[] out) {
            // A null str skips the char-array conversion, so the cast to char[] below yields null
            // and reading chars.length then fails.
            Object source = str;
            int b = 2 % 2;
            if (source != null) {
                int i = decodeCounterA + 113;
                decodeCounterB = i % 128;
                source = ((String) source).toCharArray();
            }
            char[] chars = (char[]) source;
            DecryptState state = new DecryptState();
            state.key = key;
            // First pass: each char goes through SecurityCheckerImpl.mixChar with the per-call
            // state (seeded with key), is XORed with a value derived from decodeKey, and the state
            // is then moved on by StateStepper.advance.
            long[] mixed = new long[chars.length];
            state.index = 0;
            while (state.index < chars.length) {
                mixed[state.index] = SecurityCheckerImpl.mixChar(chars[state.index], state, state)
                        ^ (decodeKey ^ 0x6ccfc9ec45e78241L);
                StateStepper.advance(state, state);
                int i2 = decodeCounterA + 99;
                decodeCounterB = i2 % 128;
            }
            // Second pass: state.index is reset to 0 and each mixed long is narrowed to a char,
            // which keeps only its low 16 bits.
            char[] result = new char[mixed.length];
            state.index = 0;
            int i3 = decodeCounterA + 11;
            decodeCounterB = i3 % 128;
            while (state.index < chars.length) {
                int i4 = decodeCounterB + 45;
                decodeCounterA = i4 % 128;
                result[state.index] = (char) (int) mixed[state.index];
                StateStepper.advance(state, state);
                if (i4 % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }
            // The result goes out through the array instead of a return value; callers read out[0]
            // and intern it.
            out[0] = new String(result);
        }
    }

    // Control-flow counters.
    private static int counterA = 0;
    /**
     * Static, so one pair of values is shared by every Request; each update is taken modulo 128.
     */
    private static int counterB = 1;
}
