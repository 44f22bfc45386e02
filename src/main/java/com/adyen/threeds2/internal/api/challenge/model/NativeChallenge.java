/*
 * Holds the texts and images a native challenge screen shows, read either from a JSON challenge
 * message or from a Parcel. The JSON constructor lets the base Challenge parse the shared fields
 * first, then reads this class's fields and rejects a whitelisting text over 64 characters. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, each after
 * its base-class counterpart. clear() sets every field to null and clears both images first. Error
 * messages come from decodeString, which depends on the static key set in the static initializer;
 * most methods also update shared static counters kept in the range 0 to 127.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import decoder.state.DecoderState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.Objects;

import kotlinx.serialization.json.JsonObject;

public class NativeChallenge extends Challenge {
    /**
     * Android's Parcelable contract needs this public static field; createFromParcel hands the
     * parcel to the protected Parcel constructor and newArray sizes an array of this type.
     */
    public static final Parcelable.Creator<NativeChallenge> CREATOR;
    private String challengeInfoText;
    /**
     * Read as optional for out-of-band challenges and as required for every other challenge type.
     */
    private String challengeInfoLabel;
    private String challengeInfoHeader;
    /**
     * Must be set whenever writeToParcel or shouldShowChallengeInfoTextIndicator runs, since both
     * call methods on it directly.
     */
    private BooleanType challengeInfoTextIndicator;
    private String expandInfoText;
    private String expandInfoLabel;
    private String whyInfoText;
    private String whyInfoLabel;
    private String resendInfoLabel;
    private String whitelistingInfoText;
    private Image psImage;
    private Image issuerImage;
    // Key for decoding the obfuscated error messages
    private static long decodeKey;
    // Control-flow counters: flowCounter stays even and flowIndex stays odd
    private static int flowCounter;
    private static int flowIndex;
    /**
     * This pair is updated only inside CREATOR's methods, and the decodeFlow pair below only
     * inside decodeString; each assignment takes a non-negative sum modulo 128, so all counters
     * stay between 0 and 127.
     */
    private static int creatorFlowCounter = 0;
    private static int creatorFlowIndex = 1;
    private static int decodeFlowCounter = 0;
    private static int decodeFlowIndex = 1;

    static {
        flowCounter = 0;
        flowIndex = 1;
        // Runs before CREATOR is built and before any constructor can call decodeString, which
        // reads decodeKey.
        initDecodeKey();
        CREATOR = new Parcelable.Creator<NativeChallenge>() {
            @Override
            public NativeChallenge createFromParcel(Parcel source) {
                int step = creatorFlowCounter + 61;
                creatorFlowIndex = step % 128;
                // All field reading is left to the Parcel constructor, so the order there is the
                // only order this path relies on.
                NativeChallenge challenge = new NativeChallenge(source);
                creatorFlowCounter = (creatorFlowIndex + 121) % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                }
                int next = creatorFlowCounter + 99;
                creatorFlowIndex = next % 128;
                if (next % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return challenge;
            }

            @Override
            public NativeChallenge[] newArray(int size) {
                int step = creatorFlowIndex + 21;
                creatorFlowCounter = step % 128;
                int sizeStep = creatorFlowIndex + 55;
                creatorFlowCounter = sizeStep % 128;
                // The new array holds only nulls; Parcel fills it.
                NativeChallenge[] nativeChallengeArr = new NativeChallenge[size];
                if (sizeStep % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                int next = creatorFlowIndex + 15;
                creatorFlowCounter = next % 128;
                if (next % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                if (step % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return nativeChallengeArr;
            }
        };
        int i = flowCounter + 75;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            int i2 = 64 / 0;
        }
    }

    /**
     * super(jsonObject) must come first because getAcsUiType, used below, returns the challenge
     * type the base class parsed. Each getOrThrow ends construction at the first field that fails
     * to read, so later fields are not read.
     */
    NativeChallenge(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        String label;
        this.challengeInfoHeader = JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_HEADER).getOrThrow();
        this.challengeInfoText = JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_TEXT).getOrThrow();
        // Out-of-band challenges may omit the label; for any other type a missing label stops
        // construction.
        if (getAcsUiType() == ChallengeType.OUT_OF_BAND) {
            label = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
        } else {
            label = JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
        }
        this.challengeInfoLabel = label;
        // The indicator arrives as an optional string and is mapped to a BooleanType, with the
        // field name passed along.
        this.challengeInfoTextIndicator = BooleanType.of(JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.CHALLENGE_INFO_TEXT_INDICATOR).getOrThrow(), MessageField.CHALLENGE_INFO_TEXT_INDICATOR);
        this.resendInfoLabel = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.RESEND_INFO_LABEL).getOrThrow();
        this.whyInfoLabel = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHY_INFO_LABEL).getOrThrow();
        this.whyInfoText = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHY_INFO_TEXT).getOrThrow();
        this.expandInfoLabel = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.EXPAND_INFO_LABEL).getOrThrow();
        this.expandInfoText = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.EXPAND_INFO_TEXT).getOrThrow();
        // Both images go through Image.parse on the same message, so image fields are checked the
        // same way.
        this.issuerImage = Image.parse(jsonObject, MessageField.ISSUER_IMAGE);
        this.psImage = Image.parse(jsonObject, MessageField.PS_IMAGE);
        this.whitelistingInfoText = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHITELISTING_INFO_TEXT).getOrThrow();
        // Length is checked only after the field is read. A null text skips the check, a
        // 64-character text passes, and a 65-character text throws with
        // DATA_ELEMENT_INVALID_FORMAT and MESSAGE_FIELD_TOO_LONG.
        if (this.whitelistingInfoText != null && this.whitelistingInfoText.length() > 64) {
            Object[] decoded = new Object[1];
            // decodeString writes its result into decoded[0], and the interned string becomes the
            // exception message.
            decodeString("", TextUtils.getTrimmedLength(""), decoded);
            String obj = ((String) decoded[0]).intern();
            ErrorType errorType = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
            ResultCode resultCode = ResultCode.MESSAGE_FIELD_TOO_LONG;
            MessageField str = MessageField.WHITELISTING_INFO_TEXT;
            ThreeDS2ChallengeException threeDS2ChallengeException = new ThreeDS2ChallengeException(obj, errorType, resultCode, str);
            throw threeDS2ChallengeException;
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them: header, text, label, indicator name,
     * resend label, why label and text, expand label and text, issuer image, PS image,
     * whitelisting text. Reading in any other order shifts every later value.
     */
    protected NativeChallenge(Parcel source) {
        super(source);
        this.challengeInfoHeader = source.readString();
        this.challengeInfoText = source.readString();
        this.challengeInfoLabel = source.readString();
        // writeToParcel stores the indicator as its enum name(), so this turns that name back into
        // a constant.
        this.challengeInfoTextIndicator = BooleanType.of(source.readString());
        if (this.challengeInfoTextIndicator == null) {
            // The shift passed to decodeString comes from the platform's pressed-state duration
            // shifted right by 16 bits.
            int pressedStateDuration = ViewConfiguration.getPressedStateDuration() >> 16;
            Object[] decoded = new Object[1];
            decodeString("", pressedStateDuration, decoded);
            String obj = ((String) decoded[0]).intern();
            RuntimeException runtimeException = new RuntimeException(obj);
            throw runtimeException;
        }
        this.resendInfoLabel = source.readString();
        this.whyInfoLabel = source.readString();
        this.whyInfoText = source.readString();
        this.expandInfoLabel = source.readString();
        this.expandInfoText = source.readString();
        // The Image class loader is passed so readParcelable can find Image's CREATOR.
        this.issuerImage = (Image) source.readParcelable(Image.class.getClassLoader());
        this.psImage = (Image) source.readParcelable(Image.class.getClassLoader());
        this.whitelistingInfoText = source.readString();
    }

    /**
     * Two challenges are equal when the base fields, header, text, label, indicator and resend
     * label all match; the why, expand, image and whitelisting fields are not compared, and
     * hashCode uses the same five fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            int i = flowIndex + 49;
            flowCounter = i % 128;
            return false;
        }
        NativeChallenge nativeChallenge = (NativeChallenge) o;
        if (!Objects.equals(this.challengeInfoHeader, nativeChallenge.challengeInfoHeader)) {
            int i2 = flowIndex + 81;
            flowCounter = i2 % 128;
            return false;
        }
        if (!Objects.equals(this.challengeInfoText, nativeChallenge.challengeInfoText)) {
            return false;
        }
        if (!Objects.equals(this.challengeInfoLabel, nativeChallenge.challengeInfoLabel)) {
            return false;
        }
        // Compared by reference because the indicator is an enum constant.
        if (this.challengeInfoTextIndicator != nativeChallenge.challengeInfoTextIndicator) {
            return false;
        }
        return Objects.equals(this.resendInfoLabel, nativeChallenge.resendInfoLabel);
    }

    /**
     * Folds the base hash and the same five fields as equals, multiplying by 31 at each step, with
     * a null field adding 0. With all five null the result is super.hashCode() times 31 to the
     * fifth power, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int hashCode;
        int result = super.hashCode() * 31;
        if (this.challengeInfoHeader != null) {
            int i = flowCounter + 83;
            flowIndex = i % 128;
            hashCode = this.challengeInfoHeader.hashCode();
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 31;
        if (this.challengeInfoText != null) {
            int i2 = flowCounter + 89;
            flowIndex = i2 % 128;
            hashCode = this.challengeInfoText.hashCode();
            if (i2 % 2 == 0) {
                int i3 = 13 / 0;
            }
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 31;
        if (this.challengeInfoLabel != null) {
            hashCode = this.challengeInfoLabel.hashCode();
        } else {
            hashCode = 0;
            int i4 = flowCounter + 3;
            flowIndex = i4 % 128;
        }
        // Adds the label's hash, multiplies by 31, adds the indicator's hash, then multiplies by
        // 31 again to make room for the resend label.
        int i5 = (((result + hashCode) * 31) + (this.challengeInfoTextIndicator != null ? this.challengeInfoTextIndicator.hashCode() : 0)) * 31;
        if (this.resendInfoLabel != null) {
            hashCode = this.resendInfoLabel.hashCode();
        } else {
            hashCode = 0;
        }
        return i5 + hashCode;
    }

    @Override
    public int describeContents() {
        int i = flowIndex + 77;
        flowCounter = i % 128;
        int i2 = flowIndex + 63;
        flowCounter = i2 % 128;
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = flowCounter + 97;
        flowIndex = i % 128;
        // Base fields are written first, matching the Parcel constructor, which calls
        // super(source) before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.challengeInfoHeader);
        dest.writeString(this.challengeInfoText);
        dest.writeString(this.challengeInfoLabel);
        // Only the enum name is stored. This line needs a non-null indicator, so an object that
        // has gone through clear() can't be written.
        dest.writeString(this.challengeInfoTextIndicator.name());
        dest.writeString(this.resendInfoLabel);
        dest.writeString(this.whyInfoLabel);
        dest.writeString(this.whyInfoText);
        dest.writeString(this.expandInfoLabel);
        dest.writeString(this.expandInfoText);
        // Images are written as nested parcelables with the same flags and read back with Image's
        // class loader.
        dest.writeParcelable(this.issuerImage, flags);
        dest.writeParcelable(this.psImage, flags);
        dest.writeString(this.whitelistingInfoText);
        int i2 = flowCounter + 35;
        flowIndex = i2 % 128;
    }

    @Override
    public void clear() {
        int i = flowIndex + 115;
        flowCounter = i % 128;
        super.clear();
        this.challengeInfoHeader = null;
        this.challengeInfoText = null;
        this.challengeInfoLabel = null;
        this.challengeInfoTextIndicator = null;
        this.resendInfoLabel = null;
        this.whyInfoLabel = null;
        this.whyInfoText = null;
        this.expandInfoLabel = null;
        this.expandInfoText = null;
        // Each image is cleared before its reference is dropped, so the image's own data is
        // released too.
        if (this.issuerImage != null) {
            this.issuerImage.clear();
            this.issuerImage = null;
        }
        if (this.psImage != null) {
            this.psImage.clear();
            this.psImage = null;
            int i3 = flowCounter + 113;
            flowIndex = i3 % 128;
        }
        this.whitelistingInfoText = null;
    }

    public String getChallengeInfoHeader() {
        int i = flowCounter + 31;
        flowIndex = i % 128;
        String str = this.challengeInfoHeader;
        int i2 = flowIndex + 73;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
        }
        return str;
    }

    public String getChallengeInfoText() {
        int i = flowCounter + 39;
        flowIndex = i % 128;
        String str = this.challengeInfoText;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
        }
        return str;
    }

    public String getChallengeInfoLabel() {
        int i = flowCounter + 53;
        flowIndex = i % 128;
        String str = this.challengeInfoLabel;
        if (i % 2 == 0) {
            int i2 = 4 / 0;
        }
        return str;
    }

    public String getResendInformationLabel() {
        int i = flowCounter + 95;
        flowIndex = i % 128;
        String str = this.resendInfoLabel;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = flowCounter + 73;
        flowIndex = i2 % 128;
        return str;
    }

    public String getWhyInfoLabel() {
        int i = flowCounter + 65;
        flowIndex = i % 128;
        String str = this.whyInfoLabel;
        if (i % 2 == 0) {
            int i2 = 2 / 0;
        }
        return str;
    }

    public String getWhyInfoText() {
        int i = flowCounter + 15;
        flowIndex = i % 128;
        String str = this.whyInfoText;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
        }
        return str;
    }

    public String getExpandInfoLabel() {
        int i = flowCounter + 119;
        flowIndex = i % 128;
        String str = this.expandInfoLabel;
        if (i % 2 == 0) {
            int i2 = 6 / 0;
        }
        return str;
    }

    public String getExpandInfoText() {
        int i = flowCounter + 37;
        flowIndex = i % 128;
        String str = this.expandInfoText;
        int i2 = flowIndex + 39;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
        }
        return str;
    }

    public Image getIssuerImage() {
        int i = flowCounter + 117;
        flowIndex = i % 128;
        Image image = this.issuerImage;
        int i2 = flowIndex + 95;
        flowCounter = i2 % 128;
        return image;
    }

    public Image getPsImage() {
        int i = flowIndex + 119;
        flowCounter = i % 128;
        Image image = this.psImage;
        int i2 = flowIndex + 25;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return image;
    }

    public String getWhitelistingInfoText() {
        int i = flowIndex + 23;
        flowCounter = i % 128;
        String str = this.whitelistingInfoText;
        if (i % 2 != 0) {
            int i3 = 69 / 0;
        }
        int i2 = flowCounter + 55;
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
        }
        return str;
    }

    /**
     * Delegates to the indicator's isTrue, so the indicator must be set, which a constructed
     * object satisfies until clear() runs.
     */
    public boolean shouldShowChallengeInfoTextIndicator() {
        int i = flowIndex + 27;
        flowCounter = i % 128;
        boolean z = this.challengeInfoTextIndicator.isTrue();
        int i2 = flowCounter + 77;
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return z;
    }

    /**
     * Sets the key that decodeString reads; the static initializer calls it once before anything
     * else can decode.
     */
    static void initDecodeKey() {
        decodeKey = -4430604907866993687L;
    }

    // Decodes an obfuscated string and stores the result in result[0]
    private static void decodeString(String encoded, int shift, Object[] result) {
        // A null input leaves chars null, and that null is passed on to prepare.
        char[] chars = null;
        if (encoded != null) {
            int i = decodeFlowIndex + 97;
            decodeFlowCounter = i % 128;
            chars = encoded.toCharArray();
            if (i % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }
        DecoderState decoderState = new DecoderState();
        // prepare receives the key XORed with a fixed mask, the characters and the shift, and
        // returns the working buffer.
        char[] decoded = DecoderState.prepare(decodeKey ^ 0x8a12e0e11025499fL, chars, shift);
        // The first four characters act as a repeating mask, so decoding starts at index 4.
        decoderState.position = 4;
        while (decoderState.position < decoded.length) {
            int i2 = decodeFlowIndex + 61;
            decodeFlowCounter = i2 % 128;
            decoderState.offset = decoderState.position - 4;
            // Each character is XORed with one of the first four (index modulo 4), then passed to
            // unmask with its offset past the mask and the key. For example, index 6 uses mask
            // character 2 and offset 2.
            decoded[decoderState.position] = SixGhzBandWifiFeatureSupport.unmask(decoded[decoderState.position] ^ decoded[decoderState.position % 4], decoderState.offset, decodeKey);
            // Nothing else in the loop changes position, so the loop ends only through this call
            // advancing it toward decoded.length.
            SdkTransId.Companion.advance(decoderState, decoderState);
            int i3 = decodeFlowIndex + 23;
            decodeFlowCounter = i3 % 128;
        }
        // Skips the four mask characters: a 10-character buffer gives a 6-character result taken
        // from index 4 onward.
        result[0] = new String(decoded, 4, decoded.length - 4);
    }
}
