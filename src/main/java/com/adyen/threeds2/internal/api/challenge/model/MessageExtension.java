/*
 * Parses and holds one 3DS2 message extension: a name, an id, a criticality flag and a JSON data
 * object. fromArray walks a JSON array and builds each object element through the private
 * constructor. That constructor checks the fields in a fixed order and throws a
 * ThreeDS2ChallengeException at the first violation. Its message text comes from decrypt, which
 * reads the static table set up by initDecoding. Instances can be written back with toJson, asked
 * for a version inside data, and reset by clear.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import atd.decode.DecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.api.JsonExtensionsKt;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.Result;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageExtension {
    private String name;
    private String id;
    private boolean criticalityIndicator;
    private JsonObject data;
    /**
     * decrypt reads this table and decodeKey; the static initializer sets both before any
     * constructor can need an error message.
     */
    private static char[] encodedChars;
    private static long decodeKey;

    static {
        initDecoding();
    }

    /**
     * Builds an extension in code rather than from JSON, so no length checks run and the
     * criticality flag is fixed to false.
     */
    public MessageExtension(String name, String id, JsonObject data) {
        this.name = name;
        this.id = id;
        this.criticalityIndicator = false;
        this.data = data;
    }

    /**
     * Fields are checked in the order name, id, criticality, data, so an object with both an
     * overlong name and a true criticality flag reports only the name error.
     */
    private MessageExtension(JsonObject json) throws ThreeDS2ChallengeException {
        boolean invalid;
        MessageField mf = MessageField.MESSAGE_EXTENSION_NAME;
        Result nameResult = JsonObjectExtensionsKt.getString(json, mf);
        this.name = (String) nameResult.getOrThrow();
        int length = this.name.length();
        // The limit is inclusive: a 64-character name passes, while a 65-character one is rejected
        // as MESSAGE_FIELD_TOO_LONG.
        invalid = length > 64;
        if (invalid) {
            ErrorType type = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
            ResultCode code = ResultCode.MESSAGE_FIELD_TOO_LONG;
            mf = MessageField.MESSAGE_EXTENSION_NAME;
            Object[] message = new Object[1];
            // decrypt writes the message text into message[0], and its arguments select which
            // stored message that is.
            decrypt(-16777216 - Color.rgb(0, 0, 0), 21 + (byte) KeyEvent.getModifierMetaStateMask(),
                    (char) (35084 - (byte) KeyEvent.getModifierMetaStateMask()), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), type, code, mf);
        }
        mf = MessageField.MESSAGE_EXTENSION_ID;
        Result idResult = JsonObjectExtensionsKt.getString(json, mf);
        this.id = (String) idResult.getOrThrow();
        length = this.id.length();
        invalid = length > 64;
        if (invalid) {
            ErrorType type = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
            ResultCode code = ResultCode.MESSAGE_FIELD_TOO_LONG;
            mf = MessageField.MESSAGE_EXTENSION_ID;
            Object[] message = new Object[1];
            decrypt(Color.red(0), 20 - (ViewConfiguration.getTouchSlop() >> 8),
                    (char) (35085 - (ViewConfiguration.getWindowTouchSlop() >> 8)), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), type, code, mf);
        }
        mf = MessageField.MESSAGE_EXTENSION_CRITICALITY_INDICATOR;
        Result criticalityResult = JsonObjectExtensionsKt.getBoolean(json, mf);
        this.criticalityIndicator = (Boolean) criticalityResult.getOrThrow();
        // Any extension marked critical is rejected whatever its name or id. Unlike the length
        // errors, this error carries no MessageField.
        if (invalid = this.criticalityIndicator) {
            ErrorType type = ErrorType.MESSAGE_EXTENSION_MISSING;
            ResultCode code = ResultCode.MESSAGE_EXTENSION_IS_CRITICAL;
            Object[] message = new Object[1];
            decrypt(20 + TextUtils.getOffsetBefore("", 0), 40 + Color.green(0),
                    (char) (1 + android.os.Process.getGidForName("")), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), type, code);
        }
        mf = MessageField.MESSAGE_EXTENSION_DATA;
        Result dataResult = JsonObjectExtensionsKt.getJsonObject(json, mf);
        this.data = (JsonObject) dataResult.getOrThrow();
        String dataString = this.data.toString();
        length = dataString.length();
        // Length is measured on the serialized form of data, so data whose toString has 8060
        // characters is rejected and 8059 passes.
        invalid = length > 8059;
        if (invalid) {
            ErrorType type = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
            ResultCode code = ResultCode.MESSAGE_FIELD_TOO_LONG;
            mf = MessageField.MESSAGE_EXTENSION_DATA;
            int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Object[] message = new Object[1];
            decrypt(offset, 19 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                    (char) (35084 - TextUtils.indexOf("", '0')), message);
            throw new ThreeDS2ChallengeException(((String) message[0]).intern(), type, code, mf);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final JsonObject getData() {
        return this.data;
    }

    /**
     * Returns null when data is null, for example after clear, or when its version field does not
     * read as a string Success.
     */
    public final String getVersion() {
        if (data == null) {
            return null;
        }
        MessageField valueField = MessageField.MESSAGE_EXTENSION_VERSION;
        Result jsonObject = JsonObjectExtensionsKt.getString(data, valueField);
        if (jsonObject instanceof Result.Success) {
            return (String) ((Result.Success) jsonObject).getValue();
        } else {
            return null;
        }
    }

    /**
     * Writes the four fields under their MessageField identifiers, the same keys the parsing
     * constructor reads.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        MessageField mf = MessageField.MESSAGE_EXTENSION_NAME;
        json.put(mf.getIdentifier(), name);

        mf = MessageField.MESSAGE_EXTENSION_ID;
        json.put(mf.getIdentifier(), id);

        mf = MessageField.MESSAGE_EXTENSION_CRITICALITY_INDICATOR;
        json.put(mf.getIdentifier(), criticalityIndicator);

        mf = MessageField.MESSAGE_EXTENSION_DATA;
        json.put(mf.getIdentifier(), JsonExtensionsKt.toJSONObject(data));

        return json;
    }

    /**
     * Resets every field to null or false, so afterwards the getters and getVersion return null.
     */
    public final void clear() {
        name = null;
        id = null;
        criticalityIndicator = false;
        data = null;
    }

    /**
     * Elements that are not JSON objects are skipped silently. An invalid object throws, and the
     * list built so far is discarded. An empty array yields an empty list.
     */
    static List<MessageExtension> fromArray(JsonArray array) throws ThreeDS2ChallengeException {
        List<MessageExtension> extensions = new ArrayList<>();
        int index = 0;
        while (index < array.getSize()) {
            Result jsonObjectResult = JsonObjectExtensionsKt.asJsonObject(array.get(index), MessageField.NONE);
            if (jsonObjectResult instanceof Result.Success) {
                extensions.add(
                    new MessageExtension((JsonObject) ((Result.Success) jsonObjectResult).getValue())
                );
            }
            index++;
        }
        return extensions;
    }

    /**
     * Runs from the static initializer, because decrypt needs both values set first.
     */
    static void initDecoding() {
        decodeKey = -8904286055764924561L;
        encodedChars = new char[]{};
    }

    // Decodes an encoded string from the char table and stores it in out[0].
    private static void decrypt(int offset, int length, char key, Object[] out) {
        DecodeState state = new DecodeState();
        long[] decoded = new long[length];
        state.index = 0;
        // The first pass decodes the table entry at offset plus index into a long, mixing in the
        // position, decodeKey and key. The state's index is the loop counter that advance moves
        // forward.
        while (state.index < length) {
            decoded[state.index] = SecureSettings.decodeChar(
                    ChallengeResult.Error.charCode(encodedChars[offset + state.index]),
                    state.index, decodeKey, key);
            GetAvailableLocales.Companion.advance(state, state);
        }
        char[] chars = new char[decoded.length];
        state.index = 0;
        // The second pass narrows each decoded long to a char, keeping its low 16 bits, and these
        // chars form the string stored in out[0].
        while (state.index < length) {
            chars[state.index] = (char) (int) decoded[state.index];
            GetAvailableLocales.Companion.advance(state, state);
        }
        out[0] = new String(chars);
    }
}
