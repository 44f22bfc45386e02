/*
 * Reads up to three optional strings from a nested JSON object, keyed by the ISSUER_IMAGE_MEDIUM,
 * ISSUER_IMAGE_HIGH and ISSUER_IMAGE_EXTRA_HIGH message fields, and keeps them as an Android
 * Parcelable value. parse returns null when the nested object is absent and otherwise builds the
 * instance; construction rejects an object in which all three strings are null. The Parcel
 * constructor and writeToParcel share a fixed field order. Error messages are built by
 * decodeString from keyChars, so initKeyChars must run before any decode.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import atd.decode.DecodeCursor;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public final class Image implements Parcelable {
    /**
     * Assigned in the static block only after initKeyChars, so keyChars is already set whenever a
     * parcel is read.
     */
    public static final Parcelable.Creator<Image> CREATOR;
    private String medium;
    private String high;
    private String extraHigh;
    /**
     * Source characters that decodeString slices by offset and length; set only by initKeyChars.
     */
    private static char[] keyChars;

    static {
        initKeyChars();
        CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public final Image createFromParcel(Parcel parcel) {
                return new Image(parcel);
            }

            @Override
            public final Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * A failure of the outer lookup at the next line propagates unchanged because it sits outside
     * the try. Only failures from the constructor are rewrapped.
     */
    public static Image parse(JsonObject jsonObject, MessageField field) throws ThreeDS2ChallengeException {
        JsonObject imageJson = (JsonObject) JsonObjectExtensionsKt.getOptJsonObject(jsonObject, field).getOrThrow();
        if (imageJson == null) {
            return null;
        }
        try {
            return new Image(imageJson);
        } catch (ThreeDS2ChallengeException e) {
            StringBuilder builder = new StringBuilder();
            Object[] decoded = new Object[1];
            decodeString(new int[]{}, false, "", decoded);
            throw new ThreeDS2ChallengeException(builder.append(((String) decoded[0]).intern())
                    .append(field.getIdentifier()).toString(), ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_FIELD_INVALID_FORMAT, field);
        }
    }

    /**
     * Each density is optional on its own, but any getOrThrow failure aborts construction before
     * the presence check runs.
     */
    private Image(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        medium = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_MEDIUM).getOrThrow();
        high = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_HIGH).getOrThrow();
        extraHigh = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_EXTRA_HIGH)
                .getOrThrow();
        // At least one density must be present. For example, an object that has only a high entry
        // passes, while one whose three reads all yield null is rejected.
        if (medium == null && high == null && extraHigh == null) {
            Object[] decoded = new Object[1];
            decodeString(new int[]{}, false, "", decoded);
            throw new ThreeDS2ChallengeException(((String) decoded[0]).intern(), ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_ISSUER_IMAGE_NO_DENSITY_PRESENT);
        }
    }

    /**
     * Reads in the same order that writeToParcel writes: medium, high, extraHigh. Changing either
     * side alone shifts the values between fields.
     */
    protected Image(Parcel in) {
        medium = readOptionalString(in);
        high = readOptionalString(in);
        extraHigh = readOptionalString(in);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Image image = (Image) o;
        if (!Objects.equals(medium, image.medium)) {
            return false;
        }
        if (!Objects.equals(high, image.high)) {
            return false;
        }
        return Objects.equals(extraHigh, image.extraHigh);
    }

    @Override
    public final int hashCode() {
        // Matches equals by combining the same three fields with factor 31. With only medium set,
        // the result is medium.hashCode() * 961.
        int result = medium != null ? medium.hashCode() : 0;
        result = result * 31 + (high != null ? high.hashCode() : 0);
        return result * 31 + (extraHigh != null ? extraHigh.hashCode() : 0);
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The order here must stay aligned with the Parcel constructor.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        writeOptionalString(dest, medium);
        writeOptionalString(dest, high);
        writeOptionalString(dest, extraHigh);
    }

    /**
     * After this call all getters return null, a state that the JSON constructor never allows.
     */
    public final void clear() {
        medium = null;
        high = null;
        extraHigh = null;
    }

    public final String getMedium() {
        return medium;
    }

    public final String getHigh() {
        return high;
    }

    public final String getExtraHigh() {
        return extraHigh;
    }

    // Empty strings are read back as null.
    private static String readOptionalString(Parcel parcel) {
        // A value written as an empty string therefore comes back null after a round trip.
        String value = parcel.readString();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value;
    }

    private static void writeOptionalString(Parcel parcel, String value) {
        // Both branches pass the value through unchanged, so a null field is written as Parcel's
        // null string.
        if (value != null) {
            parcel.writeString(value);
            return;
        }
        parcel.writeString(null);
    }

    /**
     * Runs from the static initializer before CREATOR is created.
     */
    static void initKeyChars() {
        keyChars = new char[]{};
    }

    // Decodes an encoded string from the key characters and stores the result in out[0].
    private static void decodeString(int[] params, boolean reverse, String flags, Object[] out) {
        try {
            Object flagSource = flags;
            if (flagSource != null) {
                flagSource = ((String) flagSource).getBytes("");
            }
            byte[] flagBytes = (byte[]) flagSource;
            DecodeCursor cursor = new DecodeCursor();
            // params holds, in order, the offset into keyChars, the result length, a per-character
            // subtraction amount and a rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] key = keyChars;
            // Every key character is mapped through decodeKeyChar before the slice is taken.
            if (key != null) {
                char[] source = key;
                char[] transformed = new char[source.length];
                for (int i = 0; i < source.length; i++) {
                    transformed[i] = SimOperatorName.Companion.decodeKeyChar(source[i]);
                }
                key = transformed;
            }
            char[] chars = new char[length];
            System.arraycopy(key, offset, chars, 0, length);
            if (flagBytes != null) {
                char[] decoded = new char[length];
                char previous = '\0';
                cursor.index = 0;
                // Characters are decoded left to right, each using the previous decoded character.
                // A flag byte of 1 selects decodeFlaggedChar; any other value selects decodeChar.
                // The loop ends only once advance moves cursor.index up to length.
                while (cursor.index < length) {
                    if (flagBytes[cursor.index] == 1) {
                        decoded[cursor.index] = JsonWebKeyPair.decodeFlaggedChar(chars[cursor.index], previous);
                    } else {
                        decoded[cursor.index] = Latitude.Companion.decodeChar(chars[cursor.index], previous);
                    }
                    previous = decoded[cursor.index];
                    GroupIdentifierLevelOne.Companion.advance(cursor, cursor);
                }
                chars = decoded;
            }
            // This is a left rotation. For example, with length 5 and rotation 2, "abcde" becomes
            // "cdeab": the first two characters move to the end and the rest shift to the front.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }
            // Reversal runs after rotation, so swapping these two steps changes the result.
            if (reverse) {
                char[] reversed = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1];
                    cursor.index++;
                }
                chars = reversed;
            }
            if (shift > 0) {
                cursor.index = 0;
                while (cursor.index < length) {
                    // Subtracts params[2], which equals shift, from each character code. For
                    // example, 'd' with shift 3 becomes 'a'.
                    chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                    cursor.index++;
                }
            }
            // Callers read out[0], cast it to String and intern it.
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions pass through without being declared. The
     * RuntimeException return type lets callers write throw rethrow(...), although this method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
