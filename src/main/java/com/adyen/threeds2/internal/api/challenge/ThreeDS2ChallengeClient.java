/*
 * Runs challenge message exchanges off the caller's thread. Each submit asks the
 * ChallengeConnection for a task, wraps it with the callback, and hands it to a pool of three
 * threads, so responses reach the callback on pool threads. clear closes the connection and drops
 * it.
 */
package com.adyen.threeds2.internal.api.challenge;

import com.adyen.threeds2.internal.api.Callback;
import com.adyen.threeds2.internal.api.Executable;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Submits challenge message requests and reports their responses to a callback.
 */
public final class ThreeDS2ChallengeClient {

    /**
     * Up to three requests run at once; any further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Callback<MessageResponse> callback;

    /**
     * Set in the constructor and null after clear.
     */
    private ChallengeConnection connection;

    public ThreeDS2ChallengeClient(String url, CryptoContext cryptoContext, Callback<MessageResponse>
            callback) {
        this.connection = new ChallengeConnection(url, cryptoContext);
        this.callback = callback;
    }

    public final void submit(MessageRequest request) {
        Callable task = connection.createTask(request);
        executor.submit(new Executable<>(callback, task));
    }

    public final void clear() {
        if (connection != null) {
            connection.release();
            connection = null;
        }
        executor.shutdown();
    }

}
