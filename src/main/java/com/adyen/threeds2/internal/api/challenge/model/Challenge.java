/*
 * Models a challenge by its UI type, which it reads from a JSON message or from an Android Parcel.
 * parse reads the integer type field, maps it through ChallengeType.of and builds the matching
 * subclass; any other type throws a RuntimeException whose message ends with the numeric id. An
 * instance holds only that type, which equals, hashCode and the parcel methods all use.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.CallSuper;

import atd.decoder.DecoderState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;

import kotlinx.serialization.json.JsonObject;

public class Challenge implements Parcelable {

	/**
	 * Set once by the static initializer and passed to decodeChar for every character that
	 * decryptString decodes.
	 */
	private static int stringKey;

	static { initStringKey(); }

	/**
	 * Always rebuilds a base Challenge through the Parcel constructor, whatever subclass was
	 * written.
	 */
	public static final Creator<Challenge> CREATOR = new Creator<Challenge>() {
		@Override
		public Challenge createFromParcel(Parcel source) {
			return new Challenge(source);
		}

		@Override
		public Challenge[] newArray(int size) {
			return new Challenge[size];
		}
	};

	private ChallengeType acsUiType;

	public static Challenge parse(JsonObject json) throws ThreeDS2ChallengeException {
		int typeId;
		ChallengeType acsUiType = ChallengeType.of(typeId = ((Integer) JsonObjectExtensionsKt.getInt(json,
				MessageField.ACS_UI_TYPE).getOrThrow()).intValue());
		// Single and multi select both become SelectChallenge, which keeps the exact type.
		switch (acsUiType) {
			case SINGLE_TEXT_INPUT:
				return new TextChallenge(json);
			case SINGLE_SELECT:
			case MULTI_SELECT:
				return new SelectChallenge(json);
			case OUT_OF_BAND:
				return new OutOfBandChallenge(json);
			case HTML_UI:
				return new HtmlChallenge(json);
			// The added terms are zero here and the CPU-time term is its sign, so the decoded
			// prefix has length 23 and rotation 21.
			default: {
				StringBuilder builder = new StringBuilder();
				long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
				Object[] output = new Object[1];
				decryptString("",
						false, 162 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
						23 + Gravity.getAbsoluteGravity(0, 0), 21 + View.combineMeasuredStates(0, 0),
						output);
				throw new RuntimeException(builder.append(((String) output[0]).intern()).append(typeId).toString());
			}
		}
	}

	/**
	 * Subclass constructors reach this and read the same type field that parse used to choose
	 * them.
	 */
	Challenge(JsonObject json) throws ThreeDS2ChallengeException {
		acsUiType = ChallengeType.of(((Integer) JsonObjectExtensionsKt.getInt(json, MessageField.ACS_UI_TYPE)
				.getOrThrow()).intValue());
	}

		/**
		 * Creator methods cannot throw checked exceptions, so a bad stored value becomes a
		 * RuntimeException.
		 */
		protected Challenge(Parcel source) {
			try {
				acsUiType = ChallengeType.of(source.readInt());
			} catch (ThreeDS2ChallengeException e) {
				throw new RuntimeException(e.getMessage(), e);
			}}
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null) return false;
			// Needs an exact class match, so a subclass never equals a base instance of the same
			// type.
			if (getClass() != o.getClass()) return false;
			Challenge challenge = (Challenge) o;
			return acsUiType == challenge.acsUiType;
        }

		@Override
		public int hashCode() {
			// Gives 0 once clear has set the type to null.
			return acsUiType != null ? acsUiType.hashCode() : 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes only the type value, which the Parcel constructor reads back with readInt.
			dest.writeInt(acsUiType.getValue());
		}

		/**
		 * Subclasses that override this must still call it so the type is cleared too.
		 */
		@CallSuper
		public void clear() {
			acsUiType = null;
		}

		public ChallengeType getAcsUiType() {
			return acsUiType;
		}

    private static void initStringKey(){stringKey = 794116124;}

	// Decodes an obfuscated string: shifts and decodes each char, rotates the result, optionally reverses it.
	private static void decryptString(String value, boolean reverse, int offset, int length, int rotation, Object[] output) {
		char[] source = value != null ? value.toCharArray() : null;
		DecoderState state = new DecoderState();
		char[] decrypted = new char[length];
		state.index = 0;
		while (state.index < length) {
			state.current = source[state.index];
			decrypted[state.index] = (char) (offset + state.current);
			int position = state.index;
			decrypted[position] = TextChallengeInput.decodeChar(decrypted[position], stringKey);
			MaliciousApps.advanceIndex(state, state);
		}
		// Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
		if (rotation > 0) {
			state.rotation = rotation;
			char[] copy = new char[length];
			System.arraycopy(decrypted, 0, copy, 0, length);
			System.arraycopy(copy, 0, decrypted, length - state.rotation, state.rotation);
			System.arraycopy(copy, state.rotation, decrypted, 0, length - state.rotation);
		}
		// Reversal runs after rotation, on the rotated characters.
		if (reverse) {
			char[] reversed = new char[length];
			state.index = 0;
			while (state.index < length) {
				reversed[state.index] = decrypted[length - state.index - 1];
				MaliciousApps.advanceIndex(state, state);
			}
			decrypted = reversed;
		}
		// The method returns nothing, so the result goes back to the caller in the first slot of
		// the output array.
		output[0] = new String(decrypted);
    }
}
