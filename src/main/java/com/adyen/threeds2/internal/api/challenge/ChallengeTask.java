/*
 * Wraps one request as a Callable. The call method sends the request through the connection and
 * returns the response only after ChallengeConnection.validateResponse has checked it against that
 * same request.
 */
package com.adyen.threeds2.internal.api.challenge;

import android.annotation.SuppressLint;

import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import java.util.concurrent.Callable;

final class ChallengeTask implements Callable {

    private ChallengeConnection factory;
    private MessageRequest request;

    ChallengeTask(final ChallengeConnection factory, final MessageRequest request) {
        this.factory = factory;
        this.request = request;
    }

    @SuppressLint("SyntheticAccessor")
    @Override
    public final Object call() throws Exception {
        return fetchResponse();
    }

    @SuppressLint("SyntheticAccessor")
    private MessageResponse fetchResponse() throws ThreeDS2ChallengeException {
        // Exceptions from sending or from validation pass out of call to whoever runs the task.
        MessageResponse response = factory.sendRequest(request);
        return ChallengeConnection.validateResponse(response, request);
    }

}
