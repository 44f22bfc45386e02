/*
 * Holds a challenge response made of a continue indicator and an optional app status, and turns it
 * into a JSON object. Every key and accepted value is built at class initialisation by
 * decodeString, a pair-substitution decoder over a character table that initializeCipher must fill
 * first. serialize writes the continue value under the superclass name only when
 * isValidContinueIndicator accepts it, then adds the app status. isValid uses that same check, and
 * clear resets this class's fields after the superclass's.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import atd.cipher.DecodeState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;

import org.json.JSONException;
import org.json.JSONObject;

public class OutOfBandChallengeInput extends ChallengeInput {

    /**
     * The static block assigns these constants by decoding, except VALUE_OOB_CONTINUE, which is
     * fixed at Boolean.TRUE.
     */
    public static final String VALUE_OOB_APP_URL_INDICATOR_SUPPORTED;
    public static final String KEY_OOB_APP_STATUS;
    public static final String VALUE_OOB_CONTINUE_INDICATOR_MANUAL;
    public static final String VALUE_OOB_CONTINUE_INDICATOR_AUTOMATIC;
    public static final String VALUE_OOB_APP_STATUS_OOB_APP_URL_FAILED;
    public static final String KEY_OOB_CONTINUE;
    public static final String KEY_OOB_APP_URL_INDICATOR;
    public static final Boolean VALUE_OOB_CONTINUE;
    /**
     * Holds the same value passed to the superclass as its value; clear() sets it and appStatus to
     * null.
     */
    private String continueIndicator;
    private String appStatus;
    /**
     * Set by initializeCipher() and read by every decodeString call, each entry first passed
     * through decodeChar.
     */
    private static char[] cipherTable;
    private static char tableWidth;

    /**
     * The name comes from decodeName, and continueIndicator serves both as the superclass value
     * and as this field; appStatus may be null.
     */
    public OutOfBandChallengeInput(@NonNull String continueIndicator, @Nullable String appStatus) {
        super(decodeName(SystemClock.elapsedRealtime()), continueIndicator);
        this.continueIndicator = continueIndicator;
        this.appStatus = appStatus;
    }

    private static String decodeName(long i) {
        Object[] result = new Object[1];
        // The offset is 90 minus the sign of the clock reading, so a positive, zero or negative
        // reading gives 89, 90 or 91.
        decodeString("", (byte) (90 - (i < 0L ? -1 : (i == 0L ? 0 : 1))), 11 - (android.os.Process.getThreadPriority(0) + 20 >> 6), result);
        return ((String) result[0]).intern();
    }

    @Override
    public JSONObject serialize() throws JSONException {
        JSONObject object = new JSONObject();
        // If the value matches neither accepted indicator, the object gets no entry under the
        // superclass name.
        if (isValidContinueIndicator((String) getValue())) {
            object.put(getName(), getValue());
        }

        Object[] result = new Object[1];
        decodeString("", (byte) (23 - (ViewConfiguration.getLongPressTimeout() >> 16)), 12 + (ViewConfiguration.getFadingEdgeLength() >> 16), result);
        // putOpt leaves the key out when appStatus is null, so a cleared or unset status adds
        // nothing.
        object.putOpt(((String) result[0]).intern(), appStatus);
        return object;
    }

    @Override
    public void clear() {
        // The superclass is cleared before the local copies, so both layers end up empty.
        super.clear();

        this.continueIndicator = null;
        this.appStatus = null;
    }

    private static boolean isValidContinueIndicator(String continueIndicator) {
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] firstResult = new Object[1];
        decodeString("", (byte) (18 - ExpandableListView.getPackedPositionType(0L)), 2 - (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)), firstResult);
        // equals is called on the decoded constant, so a null continueIndicator gives false rather
        // than throwing.
        boolean flag1 = ((String) firstResult[0]).intern().equals(continueIndicator);

        Object[] secondResult = new Object[1];
        decodeString("", (byte) (166 - AndroidCharacter.getMirror('0')), 1 - TextUtils.lastIndexOf("", '0', 0), secondResult);
        boolean flag2 = ((String) secondResult[0]).intern().equals(continueIndicator);

        // Both strings are decoded before the OR, so neither decode is skipped when the first one
        // matches.
        return flag1 || flag2;
    }

    public String getOobContinue() {
        return continueIndicator;
    }

    public String getOobAppStatus() {
        return appStatus;
    }

    @Override
    final boolean isValid(Object value) {
        return isValidContinueIndicator((String) value);
    }

    /**
     * Must run before any decodeString call, which is why the static block calls it first.
     */
    static void initializeCipher() {
        tableWidth = '\ue6ee';
        cipherTable = new char[]{};
    }

    // Decodes a pair-substituted string through the cipher table and stores it in result[0].
    private static void decodeString(String encoded, byte offset, int length, Object[] result) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        DecodeState state = new DecodeState();
        char[] table = cipherTable;
        if (table != null) {
            // Works on a decoded copy, so the stored cipherTable keeps its encoded form across
            // calls.
            char[] decodedTable = new char[table.length];
            for (int index = 0; index < table.length; index++) {
                decodedTable[index] = InitializeResult.Failure.decodeChar(table[index]);
            }
            table = decodedTable;
        }
        // The decoded width sets the row length, so a cell sits at row * width + column.
        char width = InitializeResult.Failure.decodeChar(tableWidth);
        char[] output = new char[length];
        int pairLength = length;
        // An odd trailing character is only shifted by the offset.
        if (pairLength % 2 != 0) {
            pairLength--;
            output[pairLength] = (char) (input[pairLength] - offset);
        }
        if (pairLength > 1) {
            state.index = 0;
            while (state.index < pairLength) {
                state.first = input[state.index];
                state.second = input[state.index + 1];
                // A pair of identical characters skips the table and is only shifted by the
                // offset.
                if (state.first == state.second) {
                    output[state.index] = (char) (state.first - offset);
                    output[state.index + 1] = (char) (state.second - offset);
                } else if (TextAutoCaps.Companion.locatePair(state, state, width, state, state, width, state, state, width, state,
                        state, width, state) == state.secondColumn) {
                    int firstIndex = ((GetExternalStorageState.Companion) null)
                            .columnShiftIndex(state, state, width, width, state, state, width, width, state, width, state);
                    int secondIndex = state.secondRow * width + state.secondColumn;
                    output[state.index] = table[firstIndex];
                    output[state.index + 1] = table[secondIndex];
                } else if (state.firstRow == state.secondRow) {
                    // For characters in the same row, each column moves one place left with
                    // wraparound. With width 5, column 0 becomes 4 and column 3 becomes 2.
                    state.firstColumn = (state.firstColumn + width - 1) % width;
                    state.secondColumn = (state.secondColumn + width - 1) % width;
                    int firstIndex = state.firstRow * width + state.firstColumn;
                    int secondIndex = state.secondRow * width + state.secondColumn;
                    output[state.index] = table[firstIndex];
                    output[state.index + 1] = table[secondIndex];
                } else {
                    // Otherwise the columns are swapped. Rows 1 and 3 with columns 0 and 2 at
                    // width 5 give indices 7 and 15.
                    int firstIndex = state.firstRow * width + state.secondColumn;
                    int secondIndex = state.secondRow * width + state.firstColumn;
                    output[state.index] = table[firstIndex];
                    output[state.index + 1] = table[secondIndex];
                }
                state.index += 2;
            }
        }
        // This XOR covers every output character, including an odd trailing one and identical
        // pairs.
        for (int index = 0; index < output.length; index++) {
            output[index] ^= 0x359a;
        }
        result[0] = new String(output);
    }

    static {
        // Fills the table before any constant below is decoded.
        initializeCipher();

        Object[] result = new Object[1];
        decodeString("", (byte) (19 + ImageFormat.getBitsPerPixel(0)), 1 - TextUtils.indexOf("", '0'), result);
        VALUE_OOB_APP_STATUS_OOB_APP_URL_FAILED = ((String) result[0]).intern();

        byte automaticOffset = (byte) (117 - ImageFormat.getBitsPerPixel(0));
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        result = new Object[1];
        decodeString("", automaticOffset, 2 + (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)), result);
        VALUE_OOB_CONTINUE_INDICATOR_AUTOMATIC = ((String) result[0]).intern();

        result = new Object[1];
        decodeString("", (byte) (18 + (android.os.Process.myPid() >> 22)), 16777218 + Color.rgb(0, 0, 0), result);
        VALUE_OOB_CONTINUE_INDICATOR_MANUAL = ((String) result[0]).intern();

        result = new Object[1];
        decodeString("", (byte) (18 + View.MeasureSpec.getSize(0)), 2 + TextUtils.getTrimmedLength(""), result);
        VALUE_OOB_APP_URL_INDICATOR_SUPPORTED = ((String) result[0]).intern();

        result = new Object[1];
        decodeString("", (byte) (22 - MotionEvent.axisFromString("")), 12 - (ViewConfiguration.getPressedStateDuration() >> 16), result);
        KEY_OOB_APP_STATUS = ((String) result[0]).intern();

        result = new Object[1];
        decodeString("", (byte) (89 - (ViewConfiguration.getTouchSlop() >> 8)), 11 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), result);
        KEY_OOB_CONTINUE = ((String) result[0]).intern();

        byte urlIndicatorOffset = (byte) (49 + Drawable.resolveOpacity(0, 0));
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        result = new Object[1];
        decodeString("", urlIndicatorOffset, 11 + (keyTimeout < 0L ? -1 : (keyTimeout == 0L ? 0 : 1)), result);
        KEY_OOB_APP_URL_INDICATOR = ((String) result[0]).intern();

        // The only constant assigned without decoding.
        VALUE_OOB_CONTINUE = Boolean.TRUE;
    }
}
