/*
 * Default ConnectionFactory. Its hook for plain HTTP connections goes through a static dispatch
 * method, which advances two static mod-128 counters and returns the given connection unchanged.
 */
package com.adyen.threeds2.internal.api;

import java.net.HttpURLConnection;

final class DefaultConnectionFactory
        extends ConnectionFactory {
    private static int counter = 0;
    private static int lastSequence = 1;

    @Override
    final HttpURLConnection prepareHttpConnection(HttpURLConnection connection) {
        // The two products are negations of each other in int arithmetic. The switch in dispatch
        // has only a default label, so the selector they feed never changes which block runs.
        return (HttpURLConnection) dispatch(new Object[]{this, connection}, -1459170411 * 894623424,
                1459170411 * 894623424, System.identityHashCode(this));
    }

    public static Object dispatch(Object[] args, int left, int right, int hash) {
        switch (491 * left + -489 * right + -490 * (~left | ~right | ~hash) + 490 * (~(~right | left) | ~(~right | hash)) + 490 * ~left) {
            default: {
                DefaultConnectionFactory self = (DefaultConnectionFactory) args[0];
                HttpURLConnection connection = (HttpURLConnection) args[1];
                int padding = 2 % 2;
                int sequence = lastSequence;
                int step = -(-63);
                // Together with the next line this equals lastSequence + 63. From the initial 1,
                // counter becomes 64.
                int sum = sequence - ~-(step & ~-1 | ~0 & ~step) - 1;
                int next = (sum ^ -1) + ((sum & -1) << 1);
                counter = next % 128;
                if (next % 2 != 0) {}
                int sequence2 = counter;
                // These lines compute counter + 107, using 2·(a|b) − (a^b) = a + b. From counter
                // 64 the sum is 171, so lastSequence becomes 43.
                int doubled = (sequence2 | 0x6b) << 1;
                int difference = ~(sequence2 & 0x6b) & (sequence2 | 0x6b);
                int next2 = ((doubled | -difference) << 1) - (doubled ^ -difference);
                lastSequence = next2 % 128;
                if (next2 % 2 == 0) {}
                return connection;
            }
        }
    }
}
