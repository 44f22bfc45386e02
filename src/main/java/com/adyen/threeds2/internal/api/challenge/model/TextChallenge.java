/*
 * Holds a text-input native challenge that can be built from a JSON object or rebuilt from a
 * Parcel, with both constructors passing all field handling to NativeChallengeWithInput.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import kotlinx.serialization.json.JsonObject;

public final class TextChallenge extends NativeChallengeWithInput implements Parcelable {

    /**
     * Android looks up this public static field to recreate instances; it always goes through the
     * Parcel constructor.
     */
    public static final Creator<TextChallenge> CREATOR = new Creator<TextChallenge>() {
        public TextChallenge createFromParcel(Parcel _in) {
            TextChallenge textChallenge = new TextChallenge(_in);
            return textChallenge;
        }

        @Override  // android.os.Parcelable$Creator
        public TextChallenge[] newArray(int size) {
            TextChallenge[] textChallengeArr = new TextChallenge[size];
            return textChallengeArr;
        }
    };

    /**
     * Any ThreeDS2ChallengeException comes from the superclass reading the JSON.
     */
    TextChallenge(JsonObject _jsonObj) throws ThreeDS2ChallengeException {
        super(_jsonObj);
    }

    protected TextChallenge(Parcel _in) {
        super(_in);
    }
}
