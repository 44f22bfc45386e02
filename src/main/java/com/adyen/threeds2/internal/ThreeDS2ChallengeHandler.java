package com.adyen.threeds2.internal;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.core.util.Consumer;

import decoder.state.DecoderState;

import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.api.Callback;
import com.adyen.threeds2.internal.api.challenge.ThreeDS2ChallengeClient;
import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.ErrorMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorTypeKt;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.challenge.model.type.TransactionStatusType;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.error.RuntimeError;
import com.adyen.threeds2.internal.event.CompletionEventImpl;
import com.adyen.threeds2.internal.event.ErrorMessageImpl;
import com.adyen.threeds2.internal.event.ProtocolErrorEventImpl;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.result.AdditionalDetailsUtilsKt;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class that handles the communication with the ACS for 3DS2 challenge flow.
 */
public final class ThreeDS2ChallengeHandler implements Callback {

    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static void initConstants() {
        keyInt = 1158864893;
        keyLong = 9017189268225974269L;
        keyChar = '\uf341';
    }

    static {
        initConstants();
    }

    private static ThreeDS2ChallengeHandler instance;
    /**
     * The listener which will be notified about events.
     */
    private InternalChallengeStatusReceiver listener;
    /**
     * The thread-safe counter to assign the SDK counter of each outgoing request.
     */
    private AtomicInteger sdkCounter;
    /**
     * The timer for the timeout being checked.
     */
    private Timer timeoutTimer;
    /**
     * The client that will be used to submit the challenge message to the Access Control Server (ACS).
     */
    private ThreeDS2ChallengeClient challengeClient;
    /**
     * Indicates whether the challenge flow is running.
     */
    private boolean active;
    /**
     * The initial ChallengeRequest that started the challenge flow.
     */
    private ChallengeMessageRequest challengeRequest;
    /**
     * The last MessageRequest that is being submitted to the ACS.
     */
    private MessageRequest pendingRequest;
    /**
     * The last MessageResponse received from the ACS.
     */
    private MessageResponse lastResponse;

    public static synchronized ThreeDS2ChallengeHandler getInstance() {
        if (instance == null) {
            instance = new ThreeDS2ChallengeHandler();
        }
        return instance;
    }

    private ThreeDS2ChallengeHandler() {
        // private constructor to prevent instantiation of this class
    }

    /**
     * Sends the initial {@link ChallengeMessageRequest} to the Access Control Server (ACS)
     * in order to start the 3DS2 challenge flow.
     *
     * @param url                     ACS url
     * @param cryptoContext           Needed for the ACS communication.
     * @param challengeRequest        The initial challenge request.
     * @param timeOutMinutes          Maximum duration in minutes which the challenge flow can take before it times out.
     * @param challengeStatusListener The listener which will be notified about the states of the challenge.
     */
    final void startChallenge(String url,
                              CryptoContext cryptoContext,
                              ChallengeMessageRequest challengeRequest,
                              int timeOutMinutes,
                              InternalChallengeStatusReceiver challengeStatusListener) {
        initChallenge(url, cryptoContext, timeOutMinutes, challengeStatusListener);
        this.challengeRequest = challengeRequest;
        sendRequest(challengeRequest);
    }

    /**
     * Sends a {@link ChallengeMessageRequest} with a {@link ChallengeInput} coming from the UI
     * Component to the ACS.
     *
     * @param challengeInput The challenge input data coming from the UI Component.
     * @param whitelistingDataEntry The whitelisting data entry.
     */
    @SuppressLint("SyntheticAccessor")
    public final void submitChallengeInput(final ChallengeInput challengeInput,
                                           final String whitelistingDataEntry) {
        if (isInactive()) {
            return;
        }
        dispatchWith(lastResponse, new Consumer<MessageResponse>() {

            @Override
            public void accept(MessageResponse messageResponse) {
                sendRequest(new ChallengeMessageRequest(
                        challengeRequest.getTransactionIdentifiers().copy(),
                        challengeRequest.getThreeDSRequestorAppURL() != null
                                ? challengeRequest.getThreeDSRequestorAppURL().getValue()
                                : null,
                        challengeRequest.getMessageVersion().getValue(),
                        challengeInput,
                        whitelistingDataEntry != null
                                ? new DestroyableString(whitelistingDataEntry)
                                : null
                ));
            }
        });
    }

    /**
     * Sends a timeout error message to the ACS and notifies the {@link InternalChallengeStatusReceiver}
     * that the challenge has timed out.
     */
    final void onChallengeTimeout() {
        if (isInactive()) {
            return;
        }
        dispatchWith(pendingRequest, new Consumer<MessageRequest>() {

            @Override
            public void accept(MessageRequest messageRequest) {
                Object[] objArray;
                decodeString(
                        "",
                        "\u0000\u0000\u0000\u0000",
                        "",
                        (char) (android.os.Process.myPid() >> 22),
                        -1635893992 - TextUtils.getOffsetAfter("", 0),
                        objArray = new Object[1]
                );
                sendRequest(ErrorTypeKt.toErrorMessageRequest(
                        ErrorType.TRANSACTION_TIMED_OUT,
                        messageRequest,
                        ((String) objArray[0]).intern()
                ));
            }
        });
        notifyTimedOut();
    }

    /**
     * The success callback when the backend sends back the {@link MessageResponse}.
     *
     * @param messageResponse The {@link MessageResponse} which contains either the actual challenge
     *                        or the result of the transaction.
     */
    public final void onResponse(MessageResponse messageResponse) {
        processResponse(messageResponse);
    }

    /**
     * The failure callback when an error occurs while the backend
     * is processing the {@link ChallengeMessageRequest}.
     *
     * @param throwable    The error that occurred.
     * @param errorMessage The message prepended to the error description for unknown errors.
     */
    @Override
    public final void onFailure(final Throwable throwable, String errorMessage) {
        if (isInactive()) {
            return;
        }

        if (throwable instanceof ThreeDS2ChallengeException) {
            final ThreeDS2ChallengeException exception = (ThreeDS2ChallengeException) throwable;
            final ErrorType protocolErrorType = exception.getProtocolErrorType();
            final String message = exception.getMessage();

            if (!isSystemConnectionFailure(protocolErrorType) && !isSuppressed(exception)) {
                dispatchWith(pendingRequest, new Consumer<MessageRequest>() {

                    @Override
                    public void accept(MessageRequest messageRequest) {
                        sendRequest(ErrorTypeKt.toErrorMessageRequest(protocolErrorType,
                                messageRequest,
                                message));
                    }
                });
            }

            if (!isTransactionTimedOut(protocolErrorType) && !isSystemConnectionFailure(protocolErrorType)) {
                dispatchWith(pendingRequest, new Consumer<MessageRequest>() {

                    @Override
                    public void accept(MessageRequest messageRequest) {
                        dispatchProtocolError(ErrorTypeKt.toProtocolErrorEvent(
                                protocolErrorType,
                                messageRequest.getTransactionIdentifiers(),
                                message,
                                exception.getResultCode(),
                                exception.getMessageField(),
                                challengeRequest.getMessageVersion().getValue())
                        );
                    }
                });
                return;
            }

            notifyRuntimeError(ErrorTypeKt.toRuntimeErrorEvent(
                    protocolErrorType,
                    pendingRequest.getTransactionIdentifiers(),
                    message,
                    exception.getResultCode(),
                    challengeRequest.getMessageVersion().getValue()
            ));
        } else {
            Object[] objArray;
            decodeString(
                    "",
                    "\u0000\u0000\u0000\u0000",
                    "",
                    (char) (22076 - Color.argb(0, 0, 0, 0)),
                    1737932196 + TextUtils.lastIndexOf("", '0', 0),
                    objArray = new Object[1]
            );
            notifyRuntimeError(RuntimeError.UNKNOWN.toUnknownRuntimeErrorEvent(errorMessage +
                    ((String) objArray[0]).intern() + throwable.getLocalizedMessage()));
        }
    }

    @Override
    public final void onResponse(Object response) {
        onResponse((MessageResponse) response);
    }

    /**
     * Returns whether no error message should be sent to the ACS for the given exception.
     */
    private static boolean isSuppressed(ThreeDS2ChallengeException exception) {
        if (exception.getProtocolErrorType().equals(ErrorType.DATA_ELEMENT_INVALID_FORMAT)) {
            String errorMessage = exception.getMessage();
            Object[] objArray;
            decodeString(
                    "",
                    "\u0000\u0000\u0000\u0000",
                    "",
                    (char) (30112 + Long.signum(SystemClock.elapsedRealtime())),
                    -270346820 - TextUtils.indexOf("", '0', 0),
                    objArray = new Object[1]
            );
            if (errorMessage.contains(((String) objArray[0]).intern())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the {@link InternalChallengeStatusReceiver} and starts the timer.
     */
    private synchronized void initChallenge(String url,
                                            CryptoContext cryptoContext,
                                            int timeOutMinutes,
                                            InternalChallengeStatusReceiver challengeStatusListener) {
        challengeClient = new ThreeDS2ChallengeClient(url, cryptoContext, this);
        listener = challengeStatusListener;
        sdkCounter = new AtomicInteger();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ChallengeTimeoutTask(), TimeUnit.MINUTES.toMillis(timeOutMinutes));
        active = true;
    }

    /**
     * Passes {@code target} to {@code consumer} unless it is {@code null}.
     */
    private static <T> void dispatchWith(T target, Consumer<T> consumer) {
        dispatch(new Object[]{target, consumer}, -1553900543 * 149551968, 1553900543 * -1132411045,
                (int) System.currentTimeMillis());
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} that the challenge has been cancelled.
     */
    private void notifyChallengeCancelled() {
        dispatch(new Object[]{this}, -788917701 * -753943923, 788917701 * -1101998668, System.identityHashCode(this));
    }

    /**
     * Sends the request to the Access Control Server (ACS)
     *
     * @param request the {@link MessageRequest} to be sent.
     */
    private void sendRequest(final MessageRequest request) {
        if (isInactive()) {
            return;
        }

        if (request instanceof ChallengeMessageRequest) {
            notifyCancelled();
        }

        dispatchWith(sdkCounter, new Consumer<AtomicInteger>() {

            @Override
            public void accept(AtomicInteger atomicInteger) {
                request.setSdkCounterStoA(atomicInteger.getAndIncrement());
            }
        });

        if (pendingRequest != null && challengeRequest != pendingRequest) {
            pendingRequest.clear();
        }

        pendingRequest = request;

        dispatchWith(challengeClient, new Consumer<ThreeDS2ChallengeClient>() {

            @Override
            public void accept(ThreeDS2ChallengeClient threeDS2ChallengeClient) {
                threeDS2ChallengeClient.submit(request);
            }
        });
    }

    /**
     * Handles the response of the backend.
     *
     * @param response the {@link MessageResponse} received from the backend after making the
     *                 {@link ChallengeMessageRequest}.
     */
    private void processResponse(final MessageResponse response) {
        dispatch(new Object[]{this, response}, -1644243733 * -1415701762, 1644243733 * 242411323,
                System.identityHashCode(this));
    }

    private void handleChallengeResponse(final ChallengeMessageResponse challengeResponse) {
        dispatchWith(pendingRequest, new Consumer<MessageRequest>() {

            @Override
            public void accept(MessageRequest messageRequest) {
                if (!messageRequest.getMessageVersion().getValue().equals(
                        challengeResponse.getMessageVersion())) {
                    notifyRuntimeError(RuntimeError.MESSAGE_VERSIONS_MISMATCH.toRuntimeErrorEvent());
                    return;
                }

                if (messageRequest.getSdkCounterStoA() != challengeResponse.getAcsCounterAtoS()) {
                    notifyRuntimeError(RuntimeError.MESSAGE_INDICES_MISMATCH.toRuntimeErrorEvent());
                    return;
                }

                if (challengeResponse.isChallengeCompleted()) {
                    // A completed challenge that answers a cancelled input is reported as cancelled.
                    if (isActive()) {
                        notifyChallengeCancelled();
                        return;
                    }
                    String transactionID =
                            challengeResponse.getTransactionIdentifiers().getSdkTransactionId();
                    notifyCompleted(new CompletionEventImpl(transactionID,
                            challengeResponse.getTransStatus()));
                } else {
                    notifyChallenge(challengeResponse.getChallenge());
                }
            }
        });
    }

    private void handleErrorResponse(final ErrorMessageResponse errorResponse) {
        dispatchWith(pendingRequest, new Consumer<MessageRequest>() {

            @Override
            public void accept(MessageRequest messageRequest) {
                dispatch(new Object[]{ThreeDS2ChallengeHandler.this, errorResponse, messageRequest}, -1170093801 * -2108089857, 1170093801 * -2108089857, System.identityHashCode(ThreeDS2ChallengeHandler.this));
            }
        });
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} that a challenge request is being processed.
     */
    private void notifyCancelled() {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.onRequestSent();
        }
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} that a challenge needs to be shown.
     *
     * @param challenge The challenge received from the ACS.
     */
    private void notifyChallenge(Challenge challenge) {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.onMessage(challenge);
        }
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} that the challenge has been completed.
     *
     * @param completionEvent the {@link CompletionEvent} which contains the transactionStatus.
     */
    private void notifyCompleted(CompletionEvent completionEvent) {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.completed(completionEvent);
        }
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} that the challenge has timed out.
     */
    private void notifyTimedOut() {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.timedout();
        }
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} about a protocol error.
     */
    private void dispatchProtocolError(ProtocolErrorEvent protocolErrorEvent) {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.protocolError(protocolErrorEvent);
        }
    }

    /**
     * Notifies the {@link InternalChallengeStatusReceiver} about a runtime error.
     */
    private void notifyRuntimeError(RuntimeErrorEvent runtimeErrorEvent) {
        InternalChallengeStatusReceiver listener = currentListener();
        if (listener != null) {
            listener.runtimeError(runtimeErrorEvent);
        }
    }

    /**
     * Returns whether the pending request carries a cancelled challenge input.
     *
     * @return {@code true} if the {@link #pendingRequest} is a {@link ChallengeMessageRequest}
     * with a {@link CancelledChallengeInput}.
     */
    private boolean isActive() {
        return (Boolean) dispatch(new Object[]{this}, -1712660799 * -791511991, 1712660799 * -1591928377, System.identityHashCode(this));
    }

    /**
     * Returns the current {@link InternalChallengeStatusReceiver}, only if the challenge flow
     * is currently running.
     *
     * @return The {@link InternalChallengeStatusReceiver} or {@code null} if the
     * challenge flow is not running.
     */
    private InternalChallengeStatusReceiver currentListener() {
        return active ? listener : null;
    }

    /**
     * Returns if the challenge flow is not running.
     *
     * @return {@code true} if the challenge flow is not running.
     */
    private boolean isInactive() {
        return !active;
    }

    /**
     * Resets the {@link ThreeDS2ChallengeHandler} and all other resources and listeners.
     */
    final synchronized void reset() {
        if (isInactive()) {
            return;
        }

        if (challengeClient != null) {
            challengeClient.clear();
            challengeClient = null;
        }

        sdkCounter = null;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (pendingRequest != null) {
            pendingRequest.clear();
            pendingRequest = null;
        }

        if (lastResponse != null) {
            lastResponse.clear();
            lastResponse = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (challengeRequest != null) {
            challengeRequest.clear();
            challengeRequest = null;
        }

        active = false;
        instance = null;
    }

    /**
     * Returns if {@code errorType} is {@link ErrorType#SYSTEM_CONNECTION_FAILURE}.
     */
    private static boolean isSystemConnectionFailure(ErrorType errorType) {
        return (Boolean) dispatch(new Object[]{errorType}, -1276055225 * 1539881294, 1276055225 * -1995237518,
                (int) System.currentTimeMillis());
    }

    /**
     * Returns if {@code errorType} is {@link ErrorType#TRANSACTION_TIMED_OUT}.
     *
     * @param errorType The {@link ErrorType} to compare to.
     * @return True if {@code errorType} is {@link ErrorType#TRANSACTION_TIMED_OUT}, false otherwise.
     */
    private static boolean isTransactionTimedOut(ErrorType errorType) {
        return ErrorType.TRANSACTION_TIMED_OUT.equals(errorType);
    }

    public static Object dispatch(Object[] parameters, int a, int b, int c) {
        switch (989 * a + -987 * b + 988 * (~(~b | ~c | a) | ~(a | b | c)) + -988 * (a | ~b)
                + 988 * (~(~a | ~b) | ~(~b | c) | ~(~c | a | b))) {
            case 2: {
                final ThreeDS2ChallengeHandler threeDS2ChallengeHandler = (ThreeDS2ChallengeHandler) parameters[0];
                return !(threeDS2ChallengeHandler.pendingRequest instanceof ChallengeMessageRequest)
                    ? false
                    : ((ChallengeMessageRequest) threeDS2ChallengeHandler.pendingRequest).getChallengeInput() instanceof CancelledChallengeInput;
            }
            case 5: {
                final Object targetObject = parameters[0];
                final Consumer consumer = (Consumer) parameters[1];
                if (targetObject != null) {
                    consumer.accept(targetObject);
                }

                return null;
            }
            case 3: {
                final ThreeDS2ChallengeHandler threeDS2ChallengeHandler = (ThreeDS2ChallengeHandler) parameters[0];
                if (threeDS2ChallengeHandler.isInactive()) {
                    return null;
                }
                final InternalChallengeStatusReceiver listener = threeDS2ChallengeHandler.currentListener();
                if (listener != null) {
                    listener.cancelled();
                }
                return null;
            }
            case 1: {
                final ThreeDS2ChallengeHandler threeDS2ChallengeHandler = (ThreeDS2ChallengeHandler) parameters[0];
                final MessageResponse messageResponse = (MessageResponse) parameters[1];
                if (threeDS2ChallengeHandler.isInactive()) {
                    return null;
                }
                else if (messageResponse == null) {
                    // An empty response only completes the flow after an error message was sent.
                    dispatchWith(threeDS2ChallengeHandler.pendingRequest, new Consumer<MessageRequest>() {

                        @Override
                        public void accept(MessageRequest messageRequest) {
                            if (MessageType.ERROR.equals(messageRequest.getMessageType())) {
                                threeDS2ChallengeHandler.notifyCompleted(new CompletionEventImpl(
                                        messageRequest.getTransactionIdentifiers().getSdkTransactionId(),
                                        TransactionStatusType.N.getValue()));
                                return;
                            }

                            final ErrorType errorType = ErrorType.MESSAGE_RECEIVED_INVALID;
                            final TransactionIdentifiers transactionIdentifiers
                                    = messageRequest.getTransactionIdentifiers();
                            final String consumerErrorMessage;
                            Object[] objArray;
                            decodeString(
                                    "",
                                    "\u0000\u0000\u0000\u0000",
                                    "",
                                    (char) (20901 + TextUtils.indexOf("", '0', 0)),
                                    1561271441 - KeyEvent.normalizeMetaState(0),
                                    objArray = new Object[1]
                            );
                            consumerErrorMessage = ((String) objArray[0]).intern();
                            final ResultCode defaultResultCode = ResultCode.EMPTY_MESSAGE;
                            final MessageField messageField = MessageField.NONE;

                            threeDS2ChallengeHandler.dispatchProtocolError(ErrorTypeKt.toProtocolErrorEvent(
                                    errorType,
                                    transactionIdentifiers,
                                    consumerErrorMessage,
                                    defaultResultCode,
                                    messageField,
                                    threeDS2ChallengeHandler.challengeRequest.getMessageVersion().getValue()));
                        }
                    });
                    return null;
                }
                else {
                    if (threeDS2ChallengeHandler.lastResponse != null) {
                        threeDS2ChallengeHandler.lastResponse.clear();
                    }

                    threeDS2ChallengeHandler.lastResponse = messageResponse;
                    switch (messageResponse.getMessageType()) {
                        case CHALLENGE_RESPONSE:
                            threeDS2ChallengeHandler.handleChallengeResponse((ChallengeMessageResponse) messageResponse);
                            break;
                        case ERROR:
                            threeDS2ChallengeHandler.handleErrorResponse((ErrorMessageResponse) messageResponse);
                            break;
                        default:
                            dispatchWith(threeDS2ChallengeHandler.pendingRequest, new Consumer<MessageRequest>() {

                                @Override
                                public void accept(MessageRequest messageRequest) {
                                    final ErrorType errorType = ErrorType.MESSAGE_RECEIVED_INVALID;
                                    final TransactionIdentifiers transactionIdentifiers
                                            = messageRequest.getTransactionIdentifiers();
                                    final char c = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Object[] objArray;
                                    decodeString(
                                            "",
                                            "\u0000\u0000\u0000\u0000",
                                            "",
                                            c,
                                            -1413416583 - Long.signum(elapsedRealtime),
                                            objArray = new Object[1]
                                    );
                                    threeDS2ChallengeHandler.dispatchProtocolError(ErrorTypeKt.toProtocolErrorEvent(
                                            errorType,
                                            transactionIdentifiers,
                                            ((String) objArray[0]).intern(),
                                            ResultCode.INVALID_MESSAGE_TYPE,
                                            MessageField.NONE,
                                            threeDS2ChallengeHandler.challengeRequest.getMessageVersion().getValue()));
                                }
                            });
                            break;
                    }

                    return null;
                }
            }
            case 4: {
                final ErrorType errorType = (ErrorType) parameters[0];
                return ErrorType.SYSTEM_CONNECTION_FAILURE.equals(errorType);
            }
            default: {
                final ThreeDS2ChallengeHandler threeDS2ChallengeHandler = (ThreeDS2ChallengeHandler) parameters[0];
                final ErrorMessageResponse errorMessageResponse = (ErrorMessageResponse) parameters[1];
                final MessageRequest messageRequest = (MessageRequest) parameters[2];
                threeDS2ChallengeHandler.dispatchProtocolError(new ProtocolErrorEventImpl(
                    messageRequest.getTransactionIdentifiers().getSdkTransactionId(),
                        new ErrorMessageImpl(messageRequest.getTransactionIdentifiers().getSdkTransactionId(),
                                errorMessageResponse.getErrorCode(),
                                errorMessageResponse.getErrorDescription(),
                                errorMessageResponse.getErrorDetail()),
                        AdditionalDetailsUtilsKt.getBase64EncodedAdditionalDetails(
                                AdditionalDetailsUtilsKt.toResultCode(errorMessageResponse.getErrorCode()),
                                null, errorMessageResponse.getTransactionIdentifiers(),
                                errorMessageResponse.getMessageVersion())));
                return null;
            }
        }
    }

    /**
     * Decodes an obfuscated string and stores it in {@code out[0]}.
     */
    private static void decodeString(String data, String seed, String key, char c, int offset, Object[] out) {
        char[] keySource = key != null ? key.toCharArray() : null;
        char[] seedSource = seed != null ? seed.toCharArray() : null;
        char[] input = data != null ? data.toCharArray() : null;
        DecoderState state = new DecoderState();
        char[] keys = new char[keySource.length];
        char[] seeds = new char[seedSource.length];
        System.arraycopy(keySource, 0, keys, 0, keys.length);
        System.arraycopy(seedSource, 0, seeds, 0, seeds.length);
        keys[0] ^= c;
        seeds[2] += (char) offset;
        int length = input.length;
        char[] output = new char[length];
        state.index = 0;
        while (state.index < length) {
            int sourceIndex = ModeRingerStreamsAffected.Companion.sourceIndex(state);
            int targetIndex = DisplayMetricsDeviceParameter.targetIndex(state);
            DeviceInformation.Companion.advance(state, keys[state.index % 4] * 32718, seeds[sourceIndex]);
            seeds[targetIndex] = SDKAlreadyInitializedException.mixKey(keys[targetIndex] * 32718, seeds[sourceIndex]);
            keys[targetIndex] = state.result;
            output[state.index] = (char) (int) (input[state.index] ^ keys[targetIndex]
                    ^ (keyLong ^ 0x7d237ddd4512dffdL) ^ (int) (keyInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (keyChar ^ 0x7d237ddd4512dffdL));
            state.index++;
        }
        out[0] = new String(output);
    }

    static final class ChallengeTimeoutTask extends TimerTask {

        @Override
        public final void run() {
            dispatch(new Object[]{this}, 1169210175 * -1900699910, -1169210175 * -13571525, System.identityHashCode(this));
        }

        private static Object runTimeout(Object[] parameters) {
            ThreeDS2ChallengeHandler.getInstance().onChallengeTimeout();
            return null;
        }

        /**
         * Handles the timeout on the main thread.
         */
        private static Object onTimerFired(Object[] parameters) {
            ChallengeTimeoutTask task = (ChallengeTimeoutTask) parameters[0];
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    dispatch(new Object[0], 1167093327 * -189812043, -1167093327 * -189812043, (int) System.currentTimeMillis());
                }
            });
            return null;
        }

        public static Object dispatch(Object[] parameters, int a, int b, int c) {
            switch (-501 * a + 503 * b + -502 * (~(~b | c) | ~(a | b)) + -502 * ~(~b | ~c | a)
                    + 502 * (~b | ~(~a | c))) {
                case 1:
                    return onTimerFired(parameters);
                default:
                    return runTimeout(parameters);
            }
        }
    }
}
