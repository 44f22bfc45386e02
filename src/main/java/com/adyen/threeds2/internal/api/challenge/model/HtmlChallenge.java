/*
 * Models an HTML challenge that carries two strings, a required acsHtml and an optional
 * acsHtmlRefresh, on top of the fields held by Challenge. The JSON constructor reads both strings
 * and rejects either one if it is not Base64URL-encoded, throwing a ThreeDS2ChallengeException
 * that names the bad field. The Parcel constructor and writeToParcel move the superclass data and
 * then the two strings in one fixed order. CREATOR sends its calls through a dispatch method that
 * picks a branch from three integer keys. The static initializer runs initStatics before anything
 * else, so decodeString always finds its key and table set.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.decoding.IndexCounter;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.Base64;

import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public final class HtmlChallenge extends Challenge {
    /**
     * Android finds the Parcelable factory through this static field, so its name and type must
     * stay as they are.
     */
    public static final Parcelable.Creator<HtmlChallenge> CREATOR;
    private static char[] encodedChars;
    private static long decodeKey;
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    private static int tempCounterA = 0;
    private static int tempCounterB = 1;
    /**
     * Comes from the required ACS_HTML message field and is kept in its Base64URL-encoded form,
     * not decoded.
     */
    private String acsHtml;
    /**
     * Comes from the optional ACS_HTML_REFRESH field, so it may be null when the message lacks it.
     */
    private String acsHtmlRefresh;

    static {
        // Runs first so that decodeKey and encodedChars are set before CREATOR or any constructor
        // can call decodeString.
        initStatics();
        CREATOR = new Parcelable.Creator<HtmlChallenge>() {
            private static int lastSeq = 0;
            private static int nextSeq = 1;

            private static HtmlChallenge newChallengeFromParcel(Parcel parcel) {
                // Packs only the Parcel into the argument array; dispatch's Parcel branch reads it
                // from index 0.
                return (HtmlChallenge) dispatch(new Object[]{parcel}, 1108523247 * 2074348990, -1108523247 * 448567215, (int) System.currentTimeMillis());
            }

            private static HtmlChallenge[] newChallengeArray(int n) {
                return (HtmlChallenge[]) dispatch(new Object[]{n}, 474164711 * -208608520, -474164711 * 1616492362, n);
            }

            public final HtmlChallenge[] newArray(int n) {
                return (HtmlChallenge[]) dispatch(new Object[]{this, n}, -707105233 * -1324811881, 707105233 * -1324811881, n);
            }

            public final HtmlChallenge createFromParcel(Parcel parcel) {
                // Packs this creator and the Parcel; the branch that handles this layout unpacks
                // both and dispatches again with the Parcel alone.
                return (HtmlChallenge) dispatch(new Object[]{this, parcel}, -1107260219 * 213626853, 1107260219 * -673809986, System.identityHashCode(this));
            }

            // Reads the requested size from objectArray[0] and returns a new array of that length,
            // with every slot null as Parcelable.Creator.newArray expects.
            private static Object buildArray(Object[] objectArray) {
                int n = ((Number) objectArray[0]).intValue();
                int n2 = nextSeq + 91;
                lastSeq = n2 % 128;
                HtmlChallenge[] htmlChallengeArray = new HtmlChallenge[n];
                int n3 = lastSeq + 19;
                nextSeq = n3 % 128;
                if (n3 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return htmlChallengeArray;
            }

            // Unpacks the creator and the Parcel, then re-dispatches with the Parcel alone so the
            // construction happens in one place.
            private static Object parcelChallenge(Object[] objectArray) {
                HtmlChallenge htmlChallenge;
                Parcelable.Creator creator = (Parcelable.Creator) objectArray[0];
                Parcel parcel = (Parcel) objectArray[1];
                int n = lastSeq + 113;
                nextSeq = n % 128;
                if (n % 2 != 0) {
                    htmlChallenge = (HtmlChallenge) dispatch(new Object[]{parcel}, 1108523247 * 2074348990, -1108523247 * 448567215, (int) System.currentTimeMillis());
                } else {
                    htmlChallenge = (HtmlChallenge) dispatch(new Object[]{parcel}, 1108523247 * 2074348990, -1108523247 * 448567215, (int) System.currentTimeMillis());
                    int length = ((Object[]) null).length;
                }
                return htmlChallenge;
            }

            // Selects the implementation from a value computed out of the three keys.
            public static Object dispatch(Object[] objectArray, int n, int n2, int n3) {
                Object object;
                // The switch value is computed only from n, n2 and n3, and each branch expects its
                // own layout in objectArray, so the keys a caller passes must match the array it
                // builds.
                switch (595 * n + -1187 * n2 + -1188 * (~(~n | n2) | ~(~n3 | n2)) + 594 * (~(~n | n2) | ~(~n2 | n3) | ~(~n3 | n)) + 594 * (~(~n2 | ~n3) | ~(~n2 | n) | ~(~n3 | n))) {
                    default: {
                        // Expects the layout {creator, size}, reads the size, and dispatches again
                        // with the size both in the array and as the third key.
                        Object[] objectArray2 = objectArray;
                        Parcelable.Creator creator = (Parcelable.Creator) objectArray2[0];
                        int n4 = ((Number) objectArray2[1]).intValue();
                        int n5 = (lastSeq ^ 0x5D) + ((lastSeq & 0x5D) << 1);
                        nextSeq = n5 % 128;
                        boolean bl = n5 % 2 == 0;
                        n3 = n4;
                        object = (HtmlChallenge[]) dispatch(new Object[]{n3}, 474164711 * -208608520, -474164711 * 1616492362, n3);
                        int n6 = nextSeq + 91;
                        lastSeq = n6 % 128;
                        int n7 = n6 % 2 != 0 ? 2 : 17;
                        return object;
                    }
                    case 2: {
                        object = buildArray(objectArray);
                        return object;
                    }
                    case 3: {
                        object = parcelChallenge(objectArray);
                        return object;
                    }
                    // Case 1 has no body, so control leaves the switch and reaches the Parcel
                    // construction below.
                    case 1: 
                }
                // Expects the Parcel alone at index 0 and builds the object through the protected
                // Parcel constructor.
                Parcel parcel = (Parcel) objectArray[0];
                object = new HtmlChallenge(parcel);
                int n8 = (lastSeq ^ -(~(41 & ~0) & (41 | 0xFFFFFFFF))) + ((lastSeq & -(~(41 & ~0) & (41 | 0xFFFFFFFF))) << 1);
                nextSeq = ((n8 & -1) + (n8 | -1)) % 128;
                int n9 = n8 % 2 == 0 ? 3 : 96;
                return object;
            }
        };
        int n = (sequenceA + 25) % 128;
        sequenceB = n;
        int n2 = n % 2 == 0 ? 22 : 99;
    }

    HtmlChallenge(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        // getOrThrow ends construction right away if the required field cannot be read, before any
        // format check runs.
        this.acsHtml = (String)JsonObjectExtensionsKt.getString(jsonObject, MessageField.ACS_HTML).getOrThrow();
        if (!Base64.isURLEncodedString(this.acsHtml)) {
            // These three values are taken from platform calls and passed to decodeString, which
            // writes the exception message into objectArray[0].
            char c = (char)(61277 - TextUtils.getOffsetAfter("", 0));
            int n = 16777244 + Color.rgb(0, 0, 0);
            int n2 = ViewConfiguration.getPressedStateDuration() >> 16;
            Object[] objectArray = new Object[]{null};
            HtmlChallenge.decodeString(c, n, n2, objectArray);
            // The error carries both a format error type and a result code that names the
            // offending field, so callers can tell which field failed.
            throw new ThreeDS2ChallengeException(((String)objectArray[0]).intern(), ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_NOT_BASE64URL_ENCODED, MessageField.ACS_HTML);
        }
        // Uses getOptString because the refresh HTML is optional, yet the value still goes through
        // the same Base64URL check below.
        this.acsHtmlRefresh = (String)JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ACS_HTML_REFRESH).getOrThrow();
        if (!Base64.isURLEncodedString(this.acsHtmlRefresh)) {
            float length = PointF.length(0.0f, 0.0f);
            char c4 = (char)(61277 + (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)));
            int n5 = 27 - (byte)KeyEvent.getModifierMetaStateMask();
            int n6 = View.getDefaultSize(0, 0);
            Object[] objectArray = new Object[]{null};
            HtmlChallenge.decodeString(c4, n5, n6, objectArray);
            throw new ThreeDS2ChallengeException(((String)objectArray[0]).intern(), ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_NOT_BASE64URL_ENCODED, MessageField.ACS_HTML_REFRESH);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: superclass data first, then acsHtml,
     * then acsHtmlRefresh; changing that order would swap or shift the restored values.
     */
    protected HtmlChallenge(Parcel parcel) {
        super(parcel);
        this.acsHtml = parcel.readString();
        this.acsHtmlRefresh = parcel.readString();
    }

    @Override
    public final boolean equals(Object object) {
        int n = sequenceB;
        int n2 = (n ^ 0x27) + ((n & 0x27) << 1);
        sequenceA = n2 % 128;
        if (n2 % 2 != 0) {
            ((Object) null).hashCode();
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof HtmlChallenge)) {
            return false;
        }
        // Delegates to Challenge first, so two objects are equal only if the inherited fields also
        // match.
        if (!super.equals(object)) {
            return false;
        }
        HtmlChallenge htmlChallenge = (HtmlChallenge)object;
        // Objects.equals treats two nulls as equal, so two cleared instances compare equal here.
        if (!Objects.equals(this.acsHtml, htmlChallenge.acsHtml)) {
            int n3 = (sequenceA ^ 0x53) + ((sequenceA & 0x53) << 1);
            sequenceB = n3 % 128;
            int n4 = (sequenceA & 0x13) + (sequenceA | 0x13);
            sequenceB = n4 % 128;
            return false;
        }
        return Objects.equals(this.acsHtmlRefresh, htmlChallenge.acsHtmlRefresh);
    }

    @Override
    public final int hashCode() {
        int n = (sequenceB ^ 0x5D) + ((sequenceB & 0x5D) << 1);
        sequenceA = n % 128;
        // Combines the parts in the usual 31-multiplier style over the same fields equals
        // compares; for example, a super hash of 1, an acsHtml hash of 2 and a null refresh give
        // (1*31 + 2)*31 + 0 = 1023.
        int n3 = super.hashCode() * 31;
        int n4;
        if (this.acsHtml != null) {
            int n6 = sequenceA + 63;
            sequenceB = n6 % 128;
            n4 = this.acsHtml.hashCode();
        } else {
            n4 = 0;
        }
        int n5 = n3 + n4;
        n5 *= 31;
        return n5 + (this.acsHtmlRefresh != null ? this.acsHtmlRefresh.hashCode() : 0);
    }

    @Override
    public final int describeContents() {
        int n = sequenceA + 59;
        sequenceB = n % 128;
        int n2 = sequenceA + 49;
        sequenceB = n2 % 128;
        // Returns 0 because the written data holds only strings and superclass fields, with no
        // file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int n2 = (sequenceA & 0x1D) + (sequenceA | 0x1D);
        sequenceB = n2 % 128;
        int n3 = n2 % 2 != 0 ? 0 : 62;
        // The superclass data has to be written before the two strings to match the read order in
        // the Parcel constructor.
        super.writeToParcel(parcel, n);
        parcel.writeString(this.acsHtml);
        parcel.writeString(this.acsHtmlRefresh);
        int n4 = (sequenceA & 0xF) + (sequenceA | 0xF);
        sequenceB = n4 % 128;
        int n5 = n4 % 2 != 0 ? 44 : 77;
    }

    @Override
    public final void clear() {
        int n = (sequenceA ^ 0x5F) + ((sequenceA & 0x5F) << 1);
        sequenceB = n % 128;
        // Clears the inherited state first and then drops both HTML strings, so the getters return
        // null afterwards.
        super.clear();
        this.acsHtml = null;
        this.acsHtmlRefresh = null;
        int n3 = sequenceB + 71;
        sequenceA = n3 % 128;
        if (n3 % 2 != 0) {
            ((Object) null).hashCode();
        }
    }

    public final String getAcsHtml() {
        int n = sequenceB + 91;
        sequenceA = n % 128;
        // Hands back the stored string unchanged; callers get the Base64URL form that passed the
        // constructor check.
        String string = this.acsHtml;
        int n4 = sequenceB + 107;
        sequenceA = n4 % 128;
        if (n4 % 2 != 0) {
            ((Object) null).hashCode();
        }
        return string;
    }

    public final String getAcsHtmlRefresh() {
        String string;
        int n = (sequenceA ^ 0x75) + ((sequenceA & 0x75) << 1);
        sequenceB = n % 128;
        if (n % 2 == 0) {
            string = this.acsHtmlRefresh;
            ((Object) null).hashCode();
        } else {
            string = this.acsHtmlRefresh;
        }
        int n3 = sequenceA + 123;
        sequenceB = n3 % 128;
        if (n3 % 2 == 0) {
            ((Object) null).hashCode();
        }
        return string;
    }

    /**
     * Sets the key and the character table that decodeString reads, with no other side effect.
     */
    static void initStatics() {
        decodeKey = 3289037557784440068L;
        encodedChars = new char[0];
    }

    // Decodes an encoded message into objectArray[0].
    private static void decodeString(char c, int n, int n2, Object[] objectArray) {
        Object[] objectArray2 = objectArray;
        char c2 = c;
        int n3 = n;
        int n4 = n2;
        IndexCounter counter = new IndexCounter();
        // Holds one decoded value for each output character, so n sets both the loop count and the
        // string length.
        long[] lArray = new long[n3];
        counter.index = 0;
        int n5 = (tempCounterA ^ 0x43) + ((tempCounterA & 0x43) << 1);
        tempCounterB = n5 % 128;
        n5 = n5 % 2 == 0 ? 98 : 59;
        while (counter.index < n3) {
            int n6 = (tempCounterB ^ 0x27) + ((tempCounterB & 0x27) << 1);
            tempCounterA = n6 % 128;
            boolean bl = n6 % 2 != 0;
            if (bl) {
                // On this branch the table index is n4 shifted left by the position; on the other
                // branch it is n4 plus the position.
                lArray[counter.index] = SecureSettings.decodeValue(ChallengeResult.Error.expandChar(encodedChars[n4 << counter.index]), counter.index, decodeKey, c2);
            } else {
                lArray[counter.index] = SecureSettings.decodeValue(ChallengeResult.Error.expandChar(encodedChars[counter.index + n4]), counter.index, decodeKey, c2);
            }
            // Each loop relies on this call to move counter.index forward; without that step the
            // loop would not end.
            GetAvailableLocales.Companion.increment(counter, counter);
        }
        char[] cArray = new char[lArray.length];
        counter.index = 0;
        // n7 only records whether counter.index is still below n3, and the value 82 stops the
        // loop.
        int n7 = counter.index < n3 ? 61 : 82;
        while (n7 != 82) {
            // Narrows each decoded long to a char, so only its low 16 bits are kept.
            cArray[counter.index] = (char)lArray[counter.index];
            GetAvailableLocales.Companion.increment(counter, counter);
            n7 = counter.index < n3 ? 61 : 82;
        }
        objectArray2[0] = new String(cArray);
    }
}
