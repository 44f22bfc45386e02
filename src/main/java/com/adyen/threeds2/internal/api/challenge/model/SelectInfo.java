/*
 * Turns the challenge select-info array into name/value option pairs and carries them across
 * Android parcels. parseAll looks up the array through the shared MessageField and builds one
 * instance per element. Each element must be a JSON object whose first key becomes the name and
 * whose string at that key becomes the value. Parceling writes and reads key then value, so both
 * sides must keep that order.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class SelectInfo implements Parcelable {

    public static final Parcelable.Creator<SelectInfo> CREATOR = new Parcelable.Creator<SelectInfo>() {
        @Override
        public SelectInfo createFromParcel(Parcel parcel) {
            return new SelectInfo(parcel);
        }

        @Override
        public SelectInfo[] newArray(int size) {
            return new SelectInfo[size];
        }
    };

    private static final MessageField messageField = MessageField.CHALLENGE_SELECT_INFO;

    /**
     * Parses select info array.
     *
     * @param contentJson JSON object where select info array should be extracted.
     * @return list of select info objects.
     * @throws ThreeDS2ChallengeException in case there was an error reading select info.
     */
    static List<SelectInfo> parseAll(JsonObject contentJson) throws ThreeDS2ChallengeException {
        // A lookup that fails aborts the whole parse rather than skipping the entry, and an empty
        // array yields an empty list.
        JsonArray jsonArray = (JsonArray) JsonObjectExtensionsKt.getJsonArray(contentJson, messageField).getOrThrow();
        List<SelectInfo> selectInfos = new ArrayList<>();
        for (int index = 0; index < jsonArray.getSize(); index++) {
            JsonElement element = jsonArray.get(index);
            selectInfos.add(new SelectInfo(element));
        }
        return selectInfos;
    }

    private String key;
    private String value;

    private SelectInfo(JsonElement jsonElement) throws ThreeDS2ChallengeException {
        JsonObject contentJson = (JsonObject) JsonObjectExtensionsKt.asJsonObject(jsonElement, messageField).getOrThrow();
        // Each entry is a single-key object: the key is the option name, its string value the display value.
        this.key = (String) contentJson.getKeys().iterator().next();
        this.value = (String) JsonObjectExtensionsKt.getString(contentJson, this.key).getOrThrow();
    }

    /**
     * Reads in the same order that writeToParcel writes, so a null written for either field is
     * restored as null.
     */
    protected SelectInfo(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
    }

    public final String getName() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * After clearing, both getters return null, and equals and hashCode still work because they
     * tolerate null fields.
     */
    public final void clear() {
        this.key = null;
        this.value = null;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SelectInfo selectInfo = (SelectInfo) obj;
        if (!Objects.equals(this.key, selectInfo.key)) {
            return false;
        }
        return Objects.equals(this.value, selectInfo.value);
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0, so with key hash 1 and value hash 2 the result is 1 * 31 + 2 =
        // 33.
        int result = this.key != null ? this.key.hashCode() : 0;
        result = result * 31;
        int valueHash = this.value != null ? this.value.hashCode() : 0;
        return result + valueHash;
    }
}
