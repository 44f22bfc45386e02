/*
 * Base of native challenges that take an entry or a selection, adding the label of the submit
 * button to the fields of a native challenge. The label can come from the message JSON or from a
 * Parcel. Fields are written to and read from the Parcel in the same order: the parent's fields
 * first, then the label.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.JsonObject;

/**
 * A native challenge the cardholder answers with an entry or a selection, submitted by a button
 * with its own label.
 */
public abstract class NativeChallengeWithInput extends NativeChallenge {

    private String submitAuthenticationLabel;

    NativeChallengeWithInput(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        // The label is read with getString, like other fields the message must carry, after the
        // parent has read its own fields.
        submitAuthenticationLabel = JsonObjectExtensionsKt.getString(jsonObject,
                MessageField.SUBMIT_AUTHENTICATION_LABEL).getOrThrow();
    }

    protected NativeChallengeWithInput(Parcel source) {
        super(source);
        // Must read right after the parent's fields, matching the order writeToParcel writes them,
        // or the label would come from the wrong slot.
        submitAuthenticationLabel = source.readString();
    }

    public String getSubmitAuthenticationLabel() {
        return submitAuthenticationLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(submitAuthenticationLabel);
    }

    @Override
    public void clear() {
        super.clear();
        submitAuthenticationLabel = null;
    }
}
