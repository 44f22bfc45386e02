/*
 * Models an out-of-band 3-D Secure challenge: the JSON constructor reads the app label, app URL,
 * additional info and continue label, then lets a matching message extension replace the label and
 * URL. The parcel constructor and writeToParcel move the same four fields in the same order after
 * the base class's data. A static block sets the decoder keys before building the accepted-version
 * list. isCancellation compares each extension against strings produced by decodeString.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import atd.cipher.DecodeState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.MacAddressValidationKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

public final class OutOfBandChallenge extends NativeChallenge {

    // Keys of the string decoder, set by initDecodeKeys()
    private static char firstMixKey;
    private static char firstRoundKey;
    private static char secondMixKey;
    private static char secondRoundKey;

    /**
     * Rebuilds instances through the parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<OutOfBandChallenge> CREATOR = new Parcelable.Creator<OutOfBandChallenge>() {
        @Override
        public OutOfBandChallenge createFromParcel(Parcel in) {
            return new OutOfBandChallenge(in);
        }

        @Override
        public OutOfBandChallenge[] newArray(int size) {
            return new OutOfBandChallenge[size];
        }
    };

    /**
     * The versions a matching extension may carry; a null version is also accepted by
     * isCancellation.
     */
    private static final List<String> cancelValues;

    static {
        // Must come before any decodeString call, since the decoder reads these keys.
        initDecodeKeys();
        float minVolume = AudioTrack.getMinVolume();
        Object[] decoded = new Object[1];
        // The requested length depends on the sign of AudioTrack.getMinVolume(): 0.0 gives 3
        // chars, a positive value 4, a negative value 2.
        decodeString("", 3 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), decoded);
        cancelValues = Collections.singletonList(((String) decoded[0]).intern());
    }

    private String challengeAddInfo;
    private String oobAppLabel;
    private String oobAppUrl;
    private String oobContinueLabel;

    /**
     * Three fields are optional, but the continue label is read with getString rather than
     * getOptString. parseMessageExtension runs last, so its label and URL overwrite the ones read
     * just before.
     */
    OutOfBandChallenge(final JsonObject json) throws ThreeDS2ChallengeException {
        super(json);
        challengeAddInfo = JsonObjectExtensionsKt.getOptString(json, MessageField.CHALLENGE_ADD_INFO).getOrThrow();
        oobAppLabel = JsonObjectExtensionsKt.getOptString(json, MessageField.OOP_APP_LABEL).getOrThrow();
        oobAppUrl = JsonObjectExtensionsKt.getOptString(json, MessageField.OOB_APP_URL).getOrThrow();
        oobContinueLabel = JsonObjectExtensionsKt.getString(json, MessageField.OOB_CONTINUE_LABEL).getOrThrow();
        parseMessageExtension(json);
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them, after the superclass
     * consumes its own part.
     */
    protected OutOfBandChallenge(final Parcel parcel) {
        super(parcel);
        challengeAddInfo = parcel.readString();
        oobAppLabel = parcel.readString();
        oobAppUrl = parcel.readString();
        oobContinueLabel = parcel.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state must match too, so two challenges with equal out-of-band fields but
        // different base fields are unequal.
        if (!super.equals(o)) return false;

        OutOfBandChallenge that = (OutOfBandChallenge) o;
        return Objects.equals(challengeAddInfo, that.challengeAddInfo) &&
                Objects.equals(oobAppLabel, that.oobAppLabel) &&
                Objects.equals(oobAppUrl, that.oobAppUrl) &&
                Objects.equals(oobContinueLabel, that.oobContinueLabel);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null field counts as 0, which keeps the hash consistent with the null handling of
        // Objects.equals in equals.
        result = 31 * result + (challengeAddInfo != null ? challengeAddInfo.hashCode() : 0);
        result = 31 * result + (oobAppLabel != null ? oobAppLabel.hashCode() : 0);
        result = 31 * result + (oobAppUrl != null ? oobAppUrl.hashCode() : 0);
        result = 31 * result + (oobContinueLabel != null ? oobContinueLabel.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first because the parcel constructor calls super(parcel) before reading
        // these four strings.
        super.writeToParcel(dest, flags);
        dest.writeString(challengeAddInfo);
        dest.writeString(oobAppLabel);
        dest.writeString(oobAppUrl);
        dest.writeString(oobContinueLabel);
    }

    @Override
    public void clear() {
        super.clear();
        challengeAddInfo = null;
        oobAppLabel = null;
        oobAppUrl = null;
        oobContinueLabel = null;
    }

    public String getChallengeAddInfo() {
        return challengeAddInfo;
    }

    public String getOobAppLabel() {
        return oobAppLabel;
    }

    public String getOobAppURL() {
        return oobAppUrl;
    }

    public String getOobContinueLabel() {
        return oobContinueLabel;
    }

    @SuppressWarnings("unchecked")
    private void parseMessageExtension(final JsonObject json) throws ThreeDS2ChallengeException {
        // When the extension array is absent, the label and URL keep the values the constructor
        // already read.
        final JsonArray messageExtensionJsonArray = JsonObjectExtensionsKt.getOptJsonArray(json, MessageField.MESSAGE_EXTENSION).getOrThrow();
        if (messageExtensionJsonArray != null) {
            // Every matching extension is applied in array order, so the last match decides the
            // final label and URL.
            for (MessageExtension extension : MessageExtension.fromArray(messageExtensionJsonArray)) {
                if (isCancellation(extension)) {
                    applyExtension(extension);
                }
            }
        }
    }

    private static boolean isCancellation(MessageExtension messageExtension) {
        Object[] decodedId = new Object[1];
        // makeMeasureSpec(0, 0) is 0, so 8 chars are decoded for the expected extension id.
        decodeString("", 8 + View.MeasureSpec.makeMeasureSpec(0, 0), decodedId);
        final boolean isKnownExtensionId = ((String) decodedId[0]).intern().equals(messageExtension.getId());
        Object[] decodedName = new Object[1];
        // Color.alpha(0) is 0, so 14 chars are decoded for the expected extension name.
        decodeString("", 14 + Color.alpha(0), decodedName);
        final boolean isCancellationName = ((String) decodedName[0]).intern().equals(messageExtension.getName());
        // A missing version passes; otherwise it must appear in cancelValues.
        final boolean isCancellationValue = messageExtension.getVersion() == null || cancelValues.contains(messageExtension.getVersion());
        return isKnownExtensionId && isCancellationName && isCancellationValue;
    }

    // Takes the OOB app label and URL from the extension's challenge data
    private void applyExtension(final MessageExtension messageExtension) throws ThreeDS2ChallengeException {
        // The extension's data must hold the challenge-data object, read with getJsonObject rather
        // than the optional getter.
        final JsonObject json = JsonObjectExtensionsKt.getJsonObject(messageExtension.getData(), MessageField.MESSAGE_EXTENSION_CHALLENGE_DATA).getOrThrow();
        oobAppLabel = JsonObjectExtensionsKt.getOptString(json, MessageField.OOP_APP_LABEL).getOrThrow();
        oobAppUrl = JsonObjectExtensionsKt.getOptString(json, MessageField.OOB_APP_URL).getOrThrow();
    }

    static void initDecodeKeys() {
        firstMixKey = '\u0517';
        firstRoundKey = '\ue6f8';
        secondRoundKey = '\u58fb';
        secondMixKey = '\uc736';
    }

    // Decodes an embedded string in blocks of two chars over 16 rounds
    private static void decodeString(String encoded, int length, Object[] out) {
        // Chars are processed in pairs, so the encoded text must have an even length.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        DecodeState state = new DecodeState();
        char[] result = new char[chars.length];
        state.index = 0;
        char[] block = new char[2];
        while (state.index < chars.length) {
            block[0] = chars[state.index];
            block[1] = chars[state.index + 1];
            // Each pair runs 16 rounds. The sum starts at 58224 and drops by 40503 per round, and
            // the int is allowed to go negative. block[1] is updated from block[0], then block[0]
            // from the new block[1].
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                block[1] = MacAddressValidationKt.decodeRound(block[1],
                        block[0] + sum ^ (block[0] << 4) + (char) (int) (firstMixKey ^ 0xb00f853800c2debbL),
                        block[0] >>> 5, firstRoundKey);
                block[0] = MacAddressValidationKt.decodeRound(block[0],
                        block[1] + sum ^ (block[1] << 4) + (char) (int) (secondMixKey ^ 0xb00f853800c2debbL),
                        block[1] >>> 5, secondRoundKey);
                sum -= 40503;
            }
            result[state.index] = block[0];
            result[state.index + 1] = block[1];
            // The loop ends only once advanceDecodeIndex moves state.index to at least
            // chars.length.
            Response.advanceDecodeIndex(state, state);
        }
        // Only the first length chars are kept. A length larger than the decoded array makes the
        // String constructor throw IndexOutOfBoundsException.
        out[0] = new String(result, 0, length);
    }

}
