/*
 * Runs the message exchange of one challenge transaction at a time through a process-wide
 * singleton. start arms a timeout Timer, marks the manager active and sends the first AuthRequest
 * through a ProtocolSession. Each later result comes back through onResponse or onError, is
 * checked against the last sent message and becomes a callback on the
 * InternalChallengeStatusReceiver. The session, listener, message counter, timer, last message and
 * last response live in fields that reset clears. Most entry points log and return early unless
 * the manager is active, so calls must follow start and precede reset.
 */
package com.adyen.threeds2.internal;

import android.os.Handler;
import android.os.Looper;

import app.text.strings.StringTable;
import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.network.ResponseListener;
import com.adyen.threeds2.internal.network.protocol.ProtocolSession;
import com.adyen.threeds2.internal.network.protocol.body.AuthBody;
import com.adyen.threeds2.internal.network.protocol.body.ChallengeBody;
import com.adyen.threeds2.internal.network.protocol.message.AuthRequest;
import com.adyen.threeds2.internal.network.protocol.message.ChallengeResponse;
import com.adyen.threeds2.internal.network.protocol.message.Message;
import com.adyen.threeds2.internal.network.protocol.message.ProtocolErrorMessage;
import com.adyen.threeds2.internal.network.protocol.message.Response;
import com.adyen.threeds2.internal.network.protocol.message.UiMessage;
import com.adyen.threeds2.internal.network.protocol.message.field.MessageCategory;
import com.adyen.threeds2.internal.network.protocol.message.field.RuntimeErrorCode;
import com.adyen.threeds2.internal.network.protocol.message.field.TransactionStatus;
import com.adyen.threeds2.internal.crypto.jwe.JweCodec;
import com.adyen.threeds2.internal.error.ErrorEventType;
import com.adyen.threeds2.internal.errors.ErrorCodeException;
import com.adyen.threeds2.internal.events.CompletionEventImpl;
import com.adyen.threeds2.internal.events.ErrorMessageImpl;
import com.adyen.threeds2.internal.events.ProtocolErrorEventImpl;
import com.adyen.threeds2.internal.util.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Protocol manager that handles the message exchange of the current transaction.
 */
public final class TransactionManager implements ResponseListener<Response> {
    private static final String TAG = TransactionManager.class.getSimpleName();

    // Singleton
    private static TransactionManager instance;

    /**
     * Lazily creates the shared instance under the class lock; the timeout task also reaches the
     * manager through this method.
     */
    public synchronized static TransactionManager getInstance() {
        if (instance == null) {
            instance = new TransactionManager();
        }
        return instance;
    }

    // Fields
    private ProtocolSession protocolSession;
    private InternalChallengeStatusReceiver listener;
    /**
     * Replaced by a new counter on each start, so message indices restart at 0 for every
     * transaction.
     */
    private AtomicInteger messageIndex;
    private Timer timer;
    /**
     * The last sent message; incoming responses are checked against its version and index, and
     * error and completion events take its SDK transaction ID.
     */
    private Message lastMessage;
    /**
     * The last non-null response received; sendAuthRequest copies its version and transaction IDs.
     */
    private Response response;
    /**
     * True from initialize until reset; checkActive and getListener consult it, so sends and
     * callbacks after reset are dropped.
     */
    private boolean active;

    private TransactionManager() {
    }

    @Override
    public void onResponse(final Response response) {
        handleResponse(response);
    }

    @Override
    public void onError(final Throwable t, final String errorDetails) {
        // A RuntimeErrorCode other than SYSTEM_CONNECTION_FAILURE is first sent to the server as
        // an error message. Timeouts and connection failures then reach the listener as runtime
        // errors and all other codes as protocol errors; for example MESSAGE_RECEIVED_INVALID
        // produces a server error message plus a protocol error callback.
        if (t instanceof ErrorCodeException) {
            final ErrorCodeException errorCodeException = (ErrorCodeException) t;
            final RuntimeErrorCode runtimeErrorCode = errorCodeException.getErrorCode();
            final String errorMessageDetails = errorCodeException.getDetailedMessage();
            if (!RuntimeErrorCode.SYSTEM_CONNECTION_FAILURE.equals(runtimeErrorCode)) {
                sendMessage(runtimeErrorCode.toProtocolError(lastMessage, errorMessageDetails));
            }

            if (RuntimeErrorCode.TRANSACTION_TIMED_OUT.equals(runtimeErrorCode)
                    || RuntimeErrorCode.SYSTEM_CONNECTION_FAILURE.equals(runtimeErrorCode)) {
                notifyRuntimeError(runtimeErrorCode.toRuntimeError(errorMessageDetails));
            } else {
                notifyProtocolError(runtimeErrorCode.toProtocolError(lastMessage.getSdkTransactionId(), errorMessageDetails));
            }
        } else {
            // Any other throwable becomes an UNKNOWN runtime error whose text joins errorDetails
            // and the throwable's localized message with a fixed separator string.
            final String errorMessage = errorDetails + StringTable.getString(439) + t.getLocalizedMessage();
            notifyRuntimeError(ErrorEventType.UNKNOWN.toEvent(errorMessage));
        }
    }

    /**
     * Sends an authentication request.
     *
     * @param authBody the authentication request.
     */
    public void sendAuthRequest(final AuthBody authBody) {
        // Relies on response having been stored by handleResponse; the new request reuses its
        // version and its DS, ACS and SDK transaction IDs.
        if (checkActive()) return;
        final Message message = new AuthRequest(
                response.getVersion(),
                response.getDsTransactionId(),
                response.getAcsTransactionId(),
                response.getSdkTransactionId(),
                authBody);
        sendMessage(message);
    }

    /**
     * Starts a new transaction.
     *
     * @param url        the URL messages are sent to.
     * @param jweCodec   the encoder/decoder.
     * @param authRequest the authentication request.
     * @param minutes    the amount of minutes for transaction timeout.
     * @param listener   the listener to callback.
     */
    void start(final String url, final JweCodec jweCodec, final AuthRequest authRequest, final int minutes,
               final InternalChallengeStatusReceiver listener) {
        // initialize must come first: sendMessage returns early while inactive and needs the
        // session and counter that initialize creates.
        initialize(url, jweCodec, minutes, listener);
        sendMessage(authRequest);
    }

    /**
     * Timeout handler.
     */
    void onTimeout() {
        // Reached on the main thread through TransactionTimeoutTask; the server receives the
        // timeout error message before the listener gets timedout.
        if (checkActive()) return;
        sendMessage(RuntimeErrorCode.TRANSACTION_TIMED_OUT.toProtocolError(lastMessage, StringTable.getString(440)));
        notifyTimedOut();
    }

    /**
     * Cancels current transaction.
     */
    synchronized void reset() {
        // Does nothing but log unless active, so a second reset has no effect; cancelling the
        // timer keeps a pending timeout from firing later.
        if (checkActive()) return;
        // Reset fields
        if (protocolSession != null) {
            protocolSession = null;
        }

        if (messageIndex != null) {
            messageIndex = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lastMessage = null;
        response = null;
        if (listener != null) {
            listener = null;
        }
        // Cleared last; from here getListener returns null and checkActive stops further sends and
        // response handling.
        active = false;
    }

    /**
     * Initializes the transaction with the given information.
     *
     * @param url      the URL messages are sent to.
     * @param jweCodec the encoder/decoder.
     * @param minutes  the amount of minutes for transaction timeout.
     * @param listener the listener to callback.
     */
    private synchronized void initialize(final String url, final JweCodec jweCodec, final int minutes,
                                         final InternalChallengeStatusReceiver listener) {
        // The session reports results back to this manager as its ResponseListener.
        protocolSession = new ProtocolSession(url, jweCodec, this);
        this.listener = listener;
        messageIndex = new AtomicInteger();
        timer = new Timer();
        // For example minutes = 5 gives 300000 ms; a negative value makes Timer.schedule throw
        // IllegalArgumentException before active is set.
        final long millis = TimeUnit.MINUTES.toMillis(minutes);
        timer.schedule(new TransactionTimeoutTask(), millis);
        active = true;
    }

    private void notifyCancelled() {
        if (checkActive()) return;
        final InternalChallengeStatusReceiver listener = getListener();

        if (listener != null) {
            listener.cancelled();
        }
    }

    /**
     * Sends the given message.
     *
     * @param message the message to send.
     */
    private void sendMessage(final Message message) {
        if (checkActive()) return;
        // Requests carrying a ChallengeBody do not notify the sent event
        if (message instanceof AuthRequest) {
            if (!(((AuthRequest) message).getBody() instanceof ChallengeBody)) {
                notifyRequestSent();
            }
        }

        // getAndIncrement gives the first message index 0, the next 1 and so on; lastMessage is
        // updated before sending so the reply to this message is checked against it.
        message.setIndex(messageIndex.getAndIncrement());
        lastMessage = message;
        protocolSession.send(message);
    }

    /**
     * Handles the given {@link Response}.
     *
     * @param response the received {@link Response}.
     */
    private void handleResponse(final Response response) {
        if (checkActive()) return;
        // A null response after an error message that was sent ends the transaction as completed
        // with status N; a null response after any other message is reported as
        // MESSAGE_RECEIVED_INVALID.
        if (response != null) {
            // Stored before dispatch, so a later sendAuthRequest builds on the latest response;
            // types other than a challenge response or an error are reported as invalid.
            this.response = response;

            switch (response.getType()) {
                case CHALLENGE_RESPONSE:
                    handleChallengeResponse((ChallengeResponse) response);
                    break;
                case ERROR:
                    handleError((ProtocolErrorMessage) response);
                    break;
                default:
                    notifyProtocolError(RuntimeErrorCode.MESSAGE_RECEIVED_INVALID.toProtocolError(
                            lastMessage.getSdkTransactionId(), StringTable.getString(441)));
                    break;
            }
        } else if (MessageCategory.ERROR.equals(lastMessage.getCategory())) {
            // Empty response
            notifyCompleted(new CompletionEventImpl(lastMessage.getSdkTransactionId(), TransactionStatus.N.getValue()));
        } else {
            notifyProtocolError(RuntimeErrorCode.MESSAGE_RECEIVED_INVALID.toProtocolError(
                    lastMessage.getSdkTransactionId(), StringTable.getString(442)));
        }
    }

    /**
     * Handles the received challenge response.
     *
     * @param challengeResponse the received response.
     */
    private void handleChallengeResponse(final ChallengeResponse challengeResponse) {
        // Checks run in order: the version must equal the last sent message's version, then the
        // index must equal its index; a response with index 1 to a request sent with index 0 is an
        // indices mismatch.
        if (!lastMessage.getVersion().equals(challengeResponse.getVersion())) {
            notifyProtocolError(ErrorEventType.MESSAGE_VERSIONS_MISMATCH.toEvent());
        } else if (lastMessage.getIndex() != challengeResponse.getIndex()) {
            notifyProtocolError(ErrorEventType.MESSAGE_INDICES_MISMATCH.toEvent());
        } else {
            // A complete response means cancelled when the last request carried a ChallengeBody
            // and completed otherwise; the completion event takes the SDK transaction ID of the
            // stored response and the response's transaction status.
            if (challengeResponse.isTransactionComplete()) {
                // completed or cancelled
                if (isChallengeRequired()) { // cancelled
                    notifyCancelled();
                } else { // completed
                    notifyCompleted(new CompletionEventImpl(response.getSdkTransactionId(),
                            challengeResponse.getTransactionStatus()));
                }
            } else {
                // An unfinished transaction hands the response's UiMessage to onMessage and leaves
                // the timeout timer running.
                notifyMessage(challengeResponse.getUiMessage()); // in progress
            }
        }
    }

    /**
     * Handles the protocol error received.
     *
     * @param protocolErrorMessage the {@link ProtocolErrorMessage} received.
     */
    private void handleError(final ProtocolErrorMessage protocolErrorMessage) {
        // The server's error code, description and details are wrapped with the SDK transaction ID
        // of the last sent message.
        final ErrorMessageImpl errorMessage = new ErrorMessageImpl(lastMessage.getSdkTransactionId(),
                protocolErrorMessage.getErrorCode(), protocolErrorMessage.getErrorDescription(),
                protocolErrorMessage.getErrorDetails());
        notifyProtocolError(new ProtocolErrorEventImpl(lastMessage.getSdkTransactionId(), errorMessage));
    }

    //
    // LISTENER HANDLERS
    //
    private void notifyRequestSent() {
        // Each notify method goes through getListener, so it does nothing once the manager is
        // inactive or when no listener was given.
        final InternalChallengeStatusReceiver listener = getListener();
        if (listener != null) {
            listener.onRequestSent();
        }
    }

    private void notifyProtocolError(final ProtocolErrorEvent errorEvent) {
        final InternalChallengeStatusReceiver listener = getListener();
        if (listener != null) {
            listener.protocolError(errorEvent);
        }
    }

    private void notifyMessage(final UiMessage uiMessage) {
        final InternalChallengeStatusReceiver listener = getListener();
        if (listener != null) {
            listener.onMessage(uiMessage);
        }
    }

    private void notifyCompleted(final CompletionEvent completionEvent) {
        final InternalChallengeStatusReceiver listener = getListener();

        if (listener != null) {
            listener.completed(completionEvent);
        }
    }

    private void notifyTimedOut() {
        final InternalChallengeStatusReceiver listener = getListener();

        if (listener != null) {
            listener.timedout();
        }
    }

    private void notifyRuntimeError(final RuntimeErrorEvent runtimeErrorEvent) {
        final InternalChallengeStatusReceiver listener = getListener();

        if (listener != null) {
            listener.runtimeError(runtimeErrorEvent);
        }
    }

    /**
     * @return whether the last sent request carries a {@link ChallengeBody}.
     */
    private boolean isChallengeRequired() {
        // Any message other than an AuthRequest, such as an error message, counts as not carrying
        // a challenge.
        if (!(lastMessage instanceof AuthRequest)) {
            return false;
        }
        final AuthRequest authRequest = (AuthRequest) lastMessage;
        return authRequest.getBody() instanceof ChallengeBody;
    }

    /**
     * @return the listener of the current transaction, <code>null</code> if the transaction is not active.
     */
    private InternalChallengeStatusReceiver getListener() {
        return active ? listener : null;
    }

    /**
     * @return <code>true</code> if the transaction is not active.
     */
    private boolean checkActive() {
        // Returns true when inactive after logging an error; callers use it as a guard and return
        // early on true.
        if (!active) {
            Logger.logError(TAG, StringTable.getString(443));
            return true;
        }
        return false;
    }

    /**
     * Holds no reference to the manager and looks it up through getInstance when it fires, so it
     * acts on whatever transaction is active then unless reset has already cancelled the timer.
     */
    private static final class TransactionTimeoutTask extends TimerTask {
        TransactionTimeoutTask() {
        }

        // Posts the timeout handling to the Android main thread.
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getInstance().onTimeout();
                }
            });
        }
    }
}
