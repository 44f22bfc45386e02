/*
 * Runs one challenge message exchange as a Callable. Both call() and runTaskInstance() pass the
 * task to dispatch, whose default branch runs runTask: it sends the stored request over the stored
 * connection and checks the reply against that same request. Version, transaction ID or counter
 * mismatches come back as a thrown ThreeDS2ChallengeException, not as a result.
 */
package com.adyen.threeds2.internal.api.challenge;

import android.annotation.SuppressLint;

import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import java.util.concurrent.Callable;

final class ChallengeMessageTask implements Callable {

    private MessageRequest request;
    private ChallengeConnection connection;

    /**
     * The connection is only borrowed: this task never calls its release, so whoever created the
     * connection must release it.
     */
    ChallengeMessageTask(ChallengeConnection connection, MessageRequest request) {
        this.connection = connection;
        this.request = request;
    }

    @SuppressLint("SyntheticAccessor")
    private MessageResponse runTaskInstance() throws ThreeDS2ChallengeException {
        return (MessageResponse) dispatch(new Object[]{this}, -918896651 * -51587232, 918896651 * -51587232, System.identityHashCode(this));
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public final Object call() throws Exception {
        return dispatch(new Object[]{this}, -423370031 * 1482344363, 423370031 * 1424560506, System.identityHashCode(this));
    }

    private static Object runTask(Object[] args) {
        try {
            ChallengeMessageTask runnerInstance = (ChallengeMessageTask) args[0];
            // sendMessage returns null when the body is missing or empty, and validateResponse
            // then throws unless the request itself was an error message.
            MessageResponse response = runnerInstance.connection.sendMessage(runnerInstance.request);
            return ChallengeConnection.validateResponse(response, runnerInstance.request);
        } catch (Throwable e) {
            // rethrow throws checked exceptions such as ThreeDS2ChallengeException unchanged, so
            // callers of call() see them without wrapping.
            throw rethrow(e);
        }
    }

    // Selects between re-dispatching (1) and running the task from the encoded arguments.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        switch (-830 * first + 832 * second + -831 * (~(~second | ~third) | ~(first | second | third)) + -1662 * ~(~second | first | third) + 831 * (~(~first | ~third) | ~(first | third) | ~(second | third))) {
            case 1:
                ChallengeMessageTask runnerInstance = (ChallengeMessageTask) args[0];
                // Case 1 re-enters dispatch with the same multiplier pair that runTaskInstance
                // uses, keyed on this instance's identity hash.
                return (MessageResponse) dispatch(new Object[]{runnerInstance}, -918896651 * -51587232, 918896651 * -51587232, System.identityHashCode(runnerInstance));
            default:
                return runTask(args);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
