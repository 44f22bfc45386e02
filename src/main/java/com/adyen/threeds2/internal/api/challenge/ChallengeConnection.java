package com.adyen.threeds2.internal.api.challenge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import decoder.state.DecodeState;
import decoder.state.IndexState;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.Protocol;
import com.adyen.threeds2.internal.SdkIdentifier;
import com.adyen.threeds2.internal.api.Api;
import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.api.JsonExtensionsKt;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.json.Json;
import com.adyen.threeds2.internal.api.json.JsonSerializable;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.event.CompletionEventImpl;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JsonWebEncryption;
import com.adyen.threeds2.internal.parameters.AuthenticationRequestParametersImpl;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlinx.serialization.json.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

final class ChallengeConnection extends Api {

    private static final int connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(10L);
    private static final int readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(10L);

    private static final Charset defaultCharset = Charsets.UTF_8;

    private String url;
    private ArrayList<JsonWebEncryption> encryptions = new ArrayList<>();
    private static char[] keyChars;
    private CryptoContext cryptoContext;
    private static int xorKeyA;
    private static int decodeSeed;
    private static int xorKeyB;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;

    private static byte[] literalBytes;
    private static int literalBase;

    static {
        initLiterals();
        initTables();
    }

    public final void release() {
        url = null;
        if (cryptoContext != null) {
            cryptoContext.destroy();
            cryptoContext = null;
        }

        if (encryptions != null) {
            for (JsonWebEncryption encryption : encryptions) {
                if (encryption != null) {
                    encryption.destroy();
                }
            }
            encryptions.clear();
            encryptions = null;
        }
    }

    ChallengeConnection(String url, CryptoContext cryptoContext) {
        this.url = url;
        this.cryptoContext = cryptoContext;
    }

    final Callable<MessageResponse> createTask(MessageRequest request) {
        return (Callable) dispatch(new Object[]{this, request}, 916231517 * -808579668, -916231517 * -808579668, System.identityHashCode(this));
    }

    @Override
    public final int getConnectTimeout() {
        return connectTimeoutMs;
    }

    @Override
    public final int getReadTimeout() {
        return readTimeoutMs;
    }

    MessageResponse sendMessage(MessageRequest request) throws ThreeDS2ChallengeException {
        Request request2;
        Response execute;
        try {
            request2 = buildRequest(request);
        } catch (JSONException | GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        try {
            execute = execute(request2);
        } catch (SocketTimeoutException e) {
            Object[] message = new Object[1];
            decryptString("", false, new int[]{}, message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.TRANSACTION_TIMED_OUT, ResultCode.POST_MESSAGE_RESPONSE_TIMEOUT);
        } catch (IOException e) {
            Object[] message = new Object[1];
            decryptString("", false, new int[]{}, message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.SYSTEM_CONNECTION_FAILURE, ResultCode.POST_ERROR_ESTABLISHING_CONNECTION);
        }

        return parseResponse(execute);
    }

    private Request buildRequest(MessageRequest type) throws JSONException, GeneralSecurityException {
        Request.Builder newBuilder = new Request.Builder().url(url);
        Map joseHeaders = type.requiresEncryption() ? Json.getJoseHeaders() : Json.getJsonHeaders();
        byte[] serialized = serializeToBytes(type);
        byte[] payload = type.requiresEncryption() ? encryptPayload(serialized) : serialized;

        newBuilder.headers(joseHeaders).post(payload);
        if (serialized != null) {
            Arrays.fill(serialized, (byte) 0);
        }
        if (payload != null) {
            Arrays.fill(payload, (byte) 0);
        }
        return newBuilder.build();
    }

    private byte[] encryptPayload(byte[] payload) throws GeneralSecurityException {
        try {
            JsonWebEncryption invoke;
            try {
                byte first = (byte) (literalBytes[10] - 1);
                byte second = (byte) -literalBytes[10];
                Object[] methodName = new Object[1];
                decodeLiteral(first, second, (byte) (second + 1), methodName);
                // The encryption method of the crypto context is looked up by its decoded name.
                invoke = (JsonWebEncryption) CryptoContext.class.getMethod((String) methodName[0], byte[].class).invoke(cryptoContext, new Object[]{payload});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            String compactRepresentation = invoke.toCompactRepresentation();
            encryptions.add(invoke);
            return compactRepresentation.getBytes(defaultCharset);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static byte[] serializeToBytes(JsonSerializable serializable) throws JSONException {
        JSONObject serialize = serializable.serialize();
        String obj = serialize.toString();
        JSONExtensionsKt.destroy(serialize);
        return obj.getBytes(defaultCharset);
    }

    private MessageResponse parseResponse(Response response) throws ThreeDS2ChallengeException {
        byte[] body = response.getBody();
        if (body == null) {
            return null;
        }
        if (body.length <= 0) {
            return null;
        }

        Headers.ContentTypeWithCharset contentTypeWithCharset = Headers.getContentTypeWithCharset(response.getHeaders());
        Headers.ContentType secondaryType;
        if (contentTypeWithCharset == null) {
            secondaryType = null;
        } else {
            secondaryType = contentTypeWithCharset.getContentType();
        }
        Charset charset = contentTypeWithCharset != null ? contentTypeWithCharset.getCharset() : null;
        boolean isJose = false;
        if (secondaryType == Headers.ContentType.APPLICATION_JOSE) {
            isJose = true;
        }

        if (isJose) {
            try {
                body = decryptPayload(body, charset);
            } catch (GeneralSecurityException e) {
                byte key = (byte) (125 + TextUtils.indexOf("", ""));
                float complexToFloat = TypedValue.complexToFloat(0);
                Object[] message = new Object[1];
                decodeLiteralWithKey(key, -109 + (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1), (short) TextUtils.getTrimmedLength(""), 480424975 - View.getDefaultSize(0, 0), 1456331464 - (byte) KeyEvent.getModifierMetaStateMask(), message);
                throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.DATA_DECRYPTION_FAILURE, ResultCode.PARSE_MESSAGE_DECRYPTION_FAILURE);
            }
        }

        if (!isJose && secondaryType != Headers.ContentType.APPLICATION_JSON) {
            Object[] message = new Object[1];
            decodeLiteralWithKey((byte) (-84 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), -109 + (ViewConfiguration.getLongPressTimeout() >> 16), (short) (ViewConfiguration.getJumpTapTimeout() >> 16), 480425022 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 1456331477 + (ViewConfiguration.getKeyRepeatDelay() >> 16), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_CONTENT_TYPE_MISSING);
        }

        JsonObject parseJson;
        try {
            parseJson = parseJson(body, charset);
        } catch (IllegalArgumentException e) {
            byte key = (byte) (-16777177 - Color.rgb(0, 0, 0));
            int countIndex = -109 - (android.os.Process.myTid() >> 22);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            Object[] message = new Object[1];
            decodeLiteralWithKey(key, countIndex, (short) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)), 480425009 - (convertQuartSecToDecDegrees > 0.0d ? 1 : convertQuartSecToDecDegrees == 0.0d ? 0 : -1), 1456331467 + (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_INVALID_JSON);
        } finally {
            if (body != null) {
                Arrays.fill(body, (byte) 0);
            }
        }

        MessageResponse parse = MessageResponse.parse(parseJson);
        if (!isJose && parse.requiresEncryption()) {
            Object[] message = new Object[1];
            decodeLiteralWithKey((byte) (117 + android.os.Process.getGidForName("")), -109 + ExpandableListView.getPackedPositionType(0L), (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 480425066 - Color.red(0), 1456331477 + (ViewConfiguration.getTouchSlop() >> 8), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_CONTENT_NOT_ENCRYPTED);
        }
        return parse;
    }

    private static JsonObject parseJson(byte[] bytes, Charset charset) throws IllegalArgumentException {
        return JsonExtensionsKt.decodeToJsonObject(new String(bytes, charset != null ? charset : defaultCharset));
    }

    private byte[] decryptPayload(byte[] bytes, Charset charset) throws GeneralSecurityException, ThreeDS2ChallengeException {
        return (byte[]) dispatch(new Object[]{this, bytes, charset}, 204320611 * 1436621996, -204320611 * 1875366497, System.identityHashCode(this));
    }

    static MessageResponse validateResponse(MessageResponse response, MessageRequest request) throws ThreeDS2ChallengeException {
        if (response == null) {
            if (!MessageType.ERROR.equals(request.getMessageType())) {
                Object[] message = new Object[1];
                decodeLiteralWithKey((byte) (-72 - KeyEvent.normalizeMetaState(0)), -109 + (KeyEvent.getMaxKeyCode() >> 16), (short) Color.blue(0), 480425119 + (KeyEvent.getMaxKeyCode() >> 16), 1456331472 + TextUtils.indexOf("", "", 0, 0), message);
                throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.EMPTY_MESSAGE);
            }
        } else if (!MessageType.ERROR.equals(response.getMessageType())) {
            if (!request.getMessageVersion().getValue().equals(response.getMessageVersion())) {
                Object[] separator = new Object[1];
                decryptString("", false, new int[]{}, separator);
                String join = TextUtils.join(((String) separator[0]).intern(), Protocol.all());
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                float minVolume = AudioTrack.getMinVolume();
                Object[] format = new Object[1];
                decodeLiteralWithKey((byte) (48 + (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)), -109 - (ViewConfiguration.getTapTimeout() >> 16), (short) (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1), 480425147 - View.MeasureSpec.getSize(0), 1456331468 + View.getDefaultSize(0, 0), format);
                throw new ThreeDS2ChallengeException(String.format(((String) format[0]).intern(), response.getMessageVersion(), join), ErrorType.MESSAGE_VERSION_NOT_SUPPORTED, ResultCode.MISMATCHING_MESSAGE_VERSION);
            } else if (!request.getTransactionIdentifiers().getServerTransactionId().equalsIgnoreCase(response.getTransactionIdentifiers().getServerTransactionId())) {
                Object[] message = new Object[1];
                decryptString("", true, new int[]{}, message);
                throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_THREEDS_SERVER_TRANSACTION_ID);
            } else if (!request.getTransactionIdentifiers().getAcsTransactionId().equalsIgnoreCase(response.getTransactionIdentifiers().getAcsTransactionId())) {
                Object[] message = new Object[1];
                decryptString("", true, new int[]{}, message);
                throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_ACS_TRANSACTION_ID);
            } else if (request.getTransactionIdentifiers().getSdkTransactionId().equalsIgnoreCase(response.getTransactionIdentifiers().getSdkTransactionId())) {
                if (response instanceof ChallengeMessageResponse) {
                    ChallengeMessageResponse challengeMessageResponse = (ChallengeMessageResponse) response;
                    if (request.getSdkCounterStoA() != challengeMessageResponse.getAcsCounterAtoS()) {
                        byte key = (byte) (-11 + Color.green(0));
                        int countIndex = -109 + (KeyEvent.getMaxKeyCode() >> 16);
                        short delta = (short) ExpandableListView.getPackedPositionType(0L);
                        int start = 480425229 - View.MeasureSpec.getSize(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                        Object[] message = new Object[1];
                        decodeLiteralWithKey(key, countIndex, delta, start, 1456331478 - (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1), message);
                        throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.DATA_DECRYPTION_FAILURE, ResultCode.MISMATCHING_COUNTERS);
                    }
                }
            } else {
                Object[] message = new Object[1];
                decodeLiteralWithKey((byte) (66 - TextUtils.lastIndexOf("", '0')), -109 + Color.green(0), (short) (1 + (byte) KeyEvent.getModifierMetaStateMask()), 480425196 - Gravity.getAbsoluteGravity(0, 0), 1456331478 - View.resolveSize(0, 0), message);
                throw new ThreeDS2ChallengeException(((String) message[0]).intern(), ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_SDK_TRANSACTION_ID);
            }
        }
        return response;
    }

    static void initLiterals() {
        literalBytes = new byte[]{};
        literalBase = 182;
    }

    static void initTables() {
        keyChars = new char[]{};
        xorKeyA = -1937718435;
        xorKeyB = -957370927;
        encodedBytes = new byte[]{};
        decodeSeed = 1876789440;
    }

    private static void decryptString(String str, boolean reverse, int[] params, Object[] out) {
        try {
            Object source = str;
            if (source != null) {
                source = ((String) source).getBytes("");
            }
            byte[] flags = (byte[]) source;
            IndexState state = new IndexState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] keyCharsCopy = keyChars;
            if (keyCharsCopy != null) {
                char[] decodedKeyChars = new char[keyCharsCopy.length];
                for (int i = 0; i < keyCharsCopy.length; i++) {
                    decodedKeyChars[i] = Response.Builder.decodeChar(keyCharsCopy[i]);
                }
                keyCharsCopy = decodedKeyChars;
            }
            char[] toDecrypt = new char[length];
            System.arraycopy(keyCharsCopy, offset, toDecrypt, 0, length);
            if (flags != null) {
                char[] decodedChars = new char[length];
                char base = '\u0000';
                state.index = 0;
                while (state.index < length) {
                    if (flags[state.index] == 1) {
                        decodedChars[state.index] = TextAutoCaps.Companion.unmixChar(toDecrypt[state.index], base);
                    } else {
                        decodedChars[state.index] = AuthenticationRequestParametersImpl.mixChar(toDecrypt[state.index], base);
                    }
                    base = decodedChars[state.index];
                    CompletionEventImpl.advance(state, state);
                }
                toDecrypt = decodedChars;
            }
            // Rotate the characters left by the given amount.
            if (rotation > 0) {
                char[] rotated = new char[length];
                System.arraycopy(toDecrypt, 0, rotated, 0, length);
                System.arraycopy(rotated, 0, toDecrypt, length - rotation, rotation);
                System.arraycopy(rotated, rotation, toDecrypt, 0, length - rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = toDecrypt[length - state.index - 1];
                    state.index++;
                }
                toDecrypt = reversed;
            }
            if (shift > 0) {
                state.index = 0;
                while (state.index < length) {
                    toDecrypt[state.index] = (char) (toDecrypt[state.index] - params[2]);
                    state.index++;
                }
            }
            out[0] = new String(toDecrypt);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void decodeLiteral(short lengthSeed, short offset, byte start, Object[] out) {
        int index = offset + 4;
        byte[] source = literalBytes;
        int value = 101 - start;
        int length = 2 * lengthSeed + 7;
        int count = 0;
        byte[] result = new byte[length];
        if (source == null) {
            value = value - length + 2;
        }
        // Each following byte is derived from the previous one and the next literal byte.
        while (true) {
            index++;
            result[count] = (byte) value;
            if (++count == length) {
                out[0] = new String(result, 0);
                return;
            }
            value = value - source[index] + 2;
        }
    }

    private static void decodeLiteralWithKey(byte key, int countIndex, short delta, int start, int seed, Object[] out) {
        DecodeState state = new DecodeState();
        StringBuilder sb = new StringBuilder();
        int count = MaliciousApps.combine(countIndex, decodeSeed);
        boolean countMissing = count == -1;
        if (countMissing) {
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                byte[] decoded = new byte[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    decoded[i] = DeviceParameterResult.Success.DoubleValue.decodeByte(bytes[i]);
                }
                bytes = decoded;
            }
            if (bytes != null) {
                count = (byte) ((byte) (int) (encodedBytes[MaliciousApps.combine(start, xorKeyA)] ^ 0x6530cdf86fdd88acL) + (int) (decodeSeed ^ 0x6530cdf86fdd88acL));
            } else {
                count = (short) ((short) (int) (encodedShorts[start + (int) (xorKeyA ^ 0x6530cdf86fdd88acL)] ^ 0x6530cdf86fdd88acL) + (int) (decodeSeed ^ 0x6530cdf86fdd88acL));
            }
        }
        if (count > 0) {
            state.position = start + count - 2 + (int) (xorKeyA ^ 0x6530cdf86fdd88acL) + (countMissing ? 1 : 0);
            ((StringBuilder) SdkIdentifier.Companion.appendFirst(state, seed, xorKeyB, sb)).append(state.current);
            state.previous = state.current;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                byte[] decoded = new byte[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    decoded[i] = (byte) (int) (bytes[i] ^ 0x6530cdf86fdd88acL);
                }
                bytes = decoded;
            }
            boolean useBytes = bytes != null;
            // Each character is read backwards and chained to the previous one.
            state.count = 1;
            while (state.count < count) {
                if (!useBytes) {
                    short value = (short) (int) (encodedShorts[state.position--] ^ 0x6530cdf86fdd88acL);
                    state.current = (char) (state.previous + ((short) (value + delta) ^ key));
                } else {
                    byte value = (byte) (int) (encodedBytes[state.position--] ^ 0x6530cdf86fdd88acL);
                    state.current = (char) (state.previous + ((byte) (value + delta) ^ key));
                }
                sb.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }
        out[0] = sb.toString();
    }

    private static Object decryptJwe(Object[] args) {
        try {
            ChallengeConnection connection = (ChallengeConnection) args[0];
            byte[] jweBytes = (byte[]) args[1];
            Charset charset = (Charset) args[2];
            JsonWebEncryption fromCompactRepresentation = JsonWebEncryption.fromCompactRepresentation(new String(jweBytes, charset != null ? charset : defaultCharset));
            CryptoContext context = connection.cryptoContext;
            byte[] decryptedData;
            try {
                Object[] methodName = new Object[1];
                decodeLiteral((byte) (literalBytes[10] - 1), (byte) -literalBytes[7], (byte) literalBytes[10], methodName);
                // The decryption method of the crypto context is looked up by its decoded name.
                decryptedData = (byte[]) CryptoContext.class.getMethod((String) methodName[0], JsonWebEncryption.class).invoke(context, new Object[]{fromCompactRepresentation});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            fromCompactRepresentation.destroy();
            return decryptedData;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Selects decryption (1) or task creation from the encoded arguments.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        switch (-317 * first + 319 * second + -318 * (~(~first | ~second | third) | ~(~third | first | second)) + -318 * (~(~second | first) | ~(first | third)) + 318 * (~second | ~(~first | third))) {
            case 1:
                return decryptJwe(args);
            default:
                return new ChallengeMessageTask((ChallengeConnection) args[0], (MessageRequest) args[1]);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
