package com.adyen.threeds2.internal.jose.jwk;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;

import atd.decoding.DecoderState;

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWebKey {
    private String id;
    private String type;

    // Key mixed into every decoded character.
    private static int decodeKey = 794116174;

    public static JsonWebKey parse(JSONObject jwkJSON) throws JSONException {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        String kty = jwkJSON.getString(decode("\u0007\ufff9\u0002", 1 + TextUtils.indexOf("", "", 0),
                132 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                3 - (ViewConfiguration.getTapTimeout() >> 16), false).intern());
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        if (decode("\u0006\u0007\ufff5", 3 + (ViewConfiguration.getLongPressTimeout() >> 16),
                92 - TextUtils.indexOf("", '0', 0, 0),
                2 + (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), false).intern().equals(kty)) {
            return new RsaJsonWebKey(jwkJSON);
        } else if (decode("\uffff\u0001", 1 + TextUtils.getTrimmedLength(""), 85 - TextUtils.indexOf("", "", 0, 0),
                2 + (ViewConfiguration.getScrollDefaultDelay() >> 16), false).intern().equals(kty)) {
            return new ECJsonWebKey(jwkJSON);
        } else if (decode("\b\u0003\ufff7", 1 - (KeyEvent.getMaxKeyCode() >> 16),
                125 + (ViewConfiguration.getWindowTouchSlop() >> 8),
                3 - ExpandableListView.getPackedPositionType(0L), false).intern().equals(kty)) {
            return new SharedJsonWebKey(jwkJSON);
        } else {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
    }

    public static void assertKeyType(JsonWebKey jwk, Class<? extends JsonWebKey> ofTypeKeyClass) {
        if (!ofTypeKeyClass.isInstance(jwk)) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
    }

    JsonWebKey(JSONObject jsonWebKeyBody) throws JSONException {
        id = jsonWebKeyBody.optString(decode("\ufffc\u0001\u0003", 3 + (ViewConfiguration.getTouchSlop() >> 8),
                120 - TextUtils.lastIndexOf("", '0', 0), 3 + TextUtils.indexOf("", "", 0), true).intern());
        type = jsonWebKeyBody.getString(decode("\u0007\ufff9\u0002", 1 - Color.blue(0),
                131 + View.MeasureSpec.getMode(0), 3 + (ViewConfiguration.getFadingEdgeLength() >> 16),
                false).intern());
    }

    JsonWebKey(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @CallSuper
    public void destroy() {
        this.id = null;
        this.type = null;
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    // Decodes an obfuscated string: each char is shifted by offset and unmasked with the key,
    // then the result is optionally rotated and reversed.
    private static String decode(String encoded, int rotation, int offset, int length, boolean reverse) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        DecoderState state = new DecoderState();
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            state.current = source[state.index];
            decoded[state.index] = (char) (offset + state.current);
            int position = state.index;
            decoded[position] = TextChallengeInput.unmask(decoded[position], decodeKey);
            MaliciousApps.advanceIndex(state, state);
        }
        if (rotation > 0) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = decoded[length - state.index - 1];
                MaliciousApps.advanceIndex(state, state);
            }
            decoded = reversed;
        }
        return new String(decoded);
    }
}
