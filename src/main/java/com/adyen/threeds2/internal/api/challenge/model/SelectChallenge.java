/*
 * Models a select-type challenge: it parses a list of select options from the challenge JSON and
 * refuses to build when that list is empty. Android Parcel transfer passes through writeToParcel,
 * the Parcel constructor and CREATOR, which read and write the superclass fields first and then
 * the option list. clear() wipes every option and nulls the list, so the getter returns null
 * afterwards. The static key fields are set during class initialisation, before the constructor
 * calls DecryptString to build its error message.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import atd.cipher.CipherState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public final class SelectChallenge extends NativeChallengeWithInput {
    
    /**
     * Holds the parsed select options; set to null by clear().
     */
    private List<SelectInfo> challengeSelectInfo;

    static {
        // Runs once when the class loads, so the key fields are set before any constructor reaches
        // DecryptString.
        initKeys();
    }

    SelectChallenge(final JsonObject from) throws ThreeDS2ChallengeException {
        super(from);
        // Reads the select options from the challenge JSON.
        challengeSelectInfo = SelectInfo.parseAll(from);
        // An empty option list is reported as a missing data element for the CHALLENGE_SELECT_INFO
        // field, with result code MESSAGE_FIELD_EMPTY.
        if (challengeSelectInfo.isEmpty()) {
            throw new ThreeDS2ChallengeException(DecryptString("", android.os.Process.getThreadPriority(0) + 20 >> 6,
                    "", "\0\0\0\0", (char) Color.blue(0)).intern(),
                ErrorType.DATA_ELEMENT_MISSING, ResultCode.MESSAGE_FIELD_EMPTY, MessageField.CHALLENGE_SELECT_INFO);
        }
    }

    protected SelectChallenge(Parcel in) {
        super(in);
        // Must read in the same order that writeToParcel writes: superclass fields first, then the
        // typed option list.
        this.challengeSelectInfo = in.createTypedArrayList(SelectInfo.CREATOR);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the inherited fields before the option list.
        if (!super.equals(o)) return false;
        SelectChallenge that = (SelectChallenge) o;
        return Objects.equals(challengeSelectInfo, that.challengeSelectInfo);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // A null list adds 0, so a cleared instance hashes as 31 times the superclass hash.
        result = 31 * result + (challengeSelectInfo != null ? challengeSelectInfo.hashCode() : 0);
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the option list after the superclass fields, matching the order the Parcel
        // constructor reads them.
        dest.writeTypedList(this.challengeSelectInfo);
    }

    @Override
    public final void clear() {
        super.clear();
        // The null check makes a second clear() call do nothing here; null entries are skipped
        // before the list is emptied and released.
        if (challengeSelectInfo != null) {
            for (SelectInfo s : challengeSelectInfo) {
                if (s != null) s.clear();
            }
            challengeSelectInfo.clear();
            challengeSelectInfo = null;
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SelectChallenge> CREATOR = new Parcelable.Creator<SelectChallenge>() {
        @Override
        public final SelectChallenge createFromParcel(Parcel source) {
            return new SelectChallenge(source);
        }

        @Override
        public final SelectChallenge[] newArray(int size) {
            return new SelectChallenge[size];
        }
    };

    public final List<SelectInfo> getChallengeSelectInfo() {
        // Returns the field itself rather than a copy, so changes made by callers reach this
        // object.
        return challengeSelectInfo;
    }

    /**
     * Assigns the three static keys that DecryptString mixes into every output character.
     */
    static void initKeys() {
        keyInt = 1158864893;
        keyChar = '\ub864';
        keyLong = 9017189268225974269L;
    }

    private static long keyLong;

    private static int keyInt;

    private static char keyChar;

    // Decodes an obfuscated string constant.
    private static String DecryptString(String state, int shift, String from, String salt, char delkey) {
        char[] key = null;
        if (salt != null) {
            key = salt.toCharArray();
        }
        char[] data = null;
        if (from != null) {
            data = from.toCharArray();
        }
        char[] seed = null;
        if (state != null) {
            seed = state.toCharArray();
        }
        CipherState cipherState = new CipherState();
        // Works on copies of state and salt, so the input arrays stay unchanged while result and
        // value are mutated.
        char[] result = new char[seed.length];
        char[] value = new char[key.length];
        System.arraycopy(seed, 0, result, 0, result.length);
        System.arraycopy(key, 0, value, 0, value.length);
        result[0] ^= delkey;
        value[2] += (char) shift;
        int length = data.length;
        char[] decoded = new char[length];
        cipherState.index = 0;
        while (cipherState.index < length) {
            int keyIndex = ModeRingerStreamsAffected.Companion.nextKeyIndex(cipherState);
            int valueIndex = DisplayMetricsDeviceParameter.nextValueIndex(cipherState);
            // The mix step updates cipherState.value from a result entry and a value entry; that
            // value is then stored back into result, so each character depends on the ones before
            // it.
            DeviceInformation.Companion.mix(cipherState, result[cipherState.index % 4] * 32718, value[keyIndex]);
            value[valueIndex] = SDKAlreadyInitializedException.combine(result[valueIndex] * 32718, value[keyIndex]);
            result[valueIndex] = cipherState.value;
            // Each output character is the input character XORed with the updated result entry and
            // with the three static keys, each first XORed with the same long constant, and the
            // whole is truncated to a char.
            decoded[cipherState.index] = (char) (int) (data[cipherState.index] ^
                result[valueIndex] ^
                (keyLong ^ 0x7d237ddd4512dffdL) ^
                (int) (keyInt ^ 0x7d237ddd4512dffdL) ^
                (char) (int) (keyChar ^ 0x7d237ddd4512dffdL));
            cipherState.index++;
        }
        return new String(decoded);
    }
}
