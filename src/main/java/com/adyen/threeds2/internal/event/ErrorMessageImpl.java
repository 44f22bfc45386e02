/*
 * Holds the transaction ID, code, description and details of an error message and returns them
 * through the ErrorMessage getters. toString joins the four values, each after a label that
 * unscrambleFields decodes by stepping a StreamCipherState over copies of a key and a table. Two
 * seeds per label alter those copies before decoding starts. The getters and toString pass
 * counters between the static pair stateIndex and stateFlag, and unscrambleFields does the same
 * with stateBase and stateOffset, so which parity branch runs depends on the earlier call order.
 */
package com.adyen.threeds2.internal.event;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import cipher.state.StreamCipherState;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

public final class ErrorMessageImpl implements ErrorMessage {
    private final String errorCode;
    private final String errorDescription;
    private final String errorDetails;
    private final String transactionID;
    /**
     * These three constants are each XORed with the same 64-bit mask and then into every char
     * unscrambleFields produces; they are set only in the static block.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    private static int stateIndex;
    private static int stateFlag;
    private static int stateBase = 0;
    private static int stateOffset = 1;

    @Override // com.adyen.threeds2.ErrorMessage
    public final String getTransactionID() {
        int i = 2 % 2;
        // From the initial stateIndex 0 the counter is 77, so stateFlag becomes 77 and the
        // even-only branch is skipped.
        int counter = stateIndex + 77;
        stateFlag = counter % 128;
        String str = this.transactionID;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
        int counter2 = stateIndex + 87;
        stateFlag = counter2 % 128;
        if (counter2 % 2 == 0) {
        }
        return str;
    }

    @Override // com.adyen.threeds2.ErrorMessage
    public final String getErrorCode() {
        int i = 2 % 2;
        // Unlike getTransactionID, this reads stateFlag and writes stateIndex, so the values seen
        // by later getters depend on which getter ran first.
        int counter = stateFlag + 87;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
        }
        String str = this.errorCode;
        int counter2 = stateFlag + 63;
        stateIndex = counter2 % 128;
        if (counter2 % 2 != 0) {
            int trap = 61 / 0;
        }
        return str;
    }

    @Override // com.adyen.threeds2.ErrorMessage
    public final String getErrorDescription() {
        int i = 2 % 2;
        int counter = stateFlag + 115;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
        }
        String str = this.errorDescription;
        // counter2 reads the stateIndex just written: with stateFlag 1 it is 116 + 109 = 225, and
        // stateFlag becomes 97.
        int counter2 = stateIndex + 109;
        stateFlag = counter2 % 128;
        if (counter2 % 2 == 0) {
        }
        return str;
    }

    @Override // com.adyen.threeds2.ErrorMessage
    public final String getErrorDetails() {
        int i = 2 % 2;
        int counter = stateFlag + 107;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
        }
        String str = this.errorDetails;
        // With stateFlag 1, stateIndex becomes 108 and counter2 is 195, so stateFlag becomes 67
        // and the even-only branch is skipped.
        int counter2 = stateIndex + 87;
        stateFlag = counter2 % 128;
        if (counter2 % 2 == 0) {
            int trap = 18 / 0;
        }
        return str;
    }

    public ErrorMessageImpl(String transactionID, String errorCode, String errorDescription, String errorDetails) {
        this.transactionID = transactionID;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        StringBuilder sb = new StringBuilder();
        Object[] objArr = new Object[1];
        // The key-code count and the edge slop are both below 65536, so both shifts give 0:
        // seedChar is 31357 and seedInt is 0.
        unscrambleFields("", "", "",
                (char) (31357 + (KeyEvent.getMaxKeyCode() >> 16)), ViewConfiguration.getEdgeSlop() >> 16, objArr);
        StringBuilder append = sb.append(((String) objArr[0]).intern()).append(getTransactionID());
        char seed = (char) View.MeasureSpec.getSize(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] objArr2 = new Object[1];
        // MeasureSpec.getSize(0) is 0, and with a positive timeout the signum is 1, so both seeds
        // are 0.
        unscrambleFields("", "", "", seed,
                1 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)), objArr2);
        StringBuilder append2 = append.append(((String) objArr2[0]).intern()).append(getErrorCode());
        Object[] objArr3 = new Object[1];
        // getPackedPositionGroup(0L) and getAbsoluteGravity(0, 0) are both 0, giving seedChar
        // 23766 and seedInt -688732087.
        unscrambleFields("", "", "",
                (char) (23766 - ExpandableListView.getPackedPositionGroup(0L)),
                -688732087 + Gravity.getAbsoluteGravity(0, 0), objArr3);
        StringBuilder append3 = append2.append(((String) objArr3[0]).intern()).append(getErrorDescription());
        Object[] objArr4 = new Object[1];
        // getPackedPositionChild(0L) is -1 and the pressed-state duration shifts to 0, giving
        // seedChar 27284 and seedInt -1300181367.
        unscrambleFields("", "", "",
                (char) (27283 - ExpandableListView.getPackedPositionChild(0L)),
                -1300181367 + (ViewConfiguration.getPressedStateDuration() >> 16), objArr4);
        String str = append3.append(((String) objArr4[0]).intern()).append(getErrorDetails()).toString();
        int counter = stateIndex + 49;
        stateFlag = counter % 128;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    // Decodes an obfuscated string literal with a keyed stream cipher and stores it in result[0]
    private static void unscrambleFields(String input, String table, String key, char seedChar, int seedInt, Object[] result) {
        int i = 2 % 2;
        char[] keyChars = null;
        if (key != null) {
            keyChars = key.toCharArray();
            int counter = stateBase + 45;
            stateOffset = counter % 128;
            if (counter % 2 == 0) {
                int unused = 3 % 3;
            } else {
                int unused = 2 % 2;
            }
        }
        char[] tableChars = table != null ? table.toCharArray() : null;
        char[] inputChars = null;
        if (input != null) {
            int counter = stateOffset + 99;
            stateBase = counter % 128;
            inputChars = input.toCharArray();
            if (counter % 2 != 0) {
                int trap = 69 / 0;
            }
        }
        StreamCipherState state = new StreamCipherState();
        // The reads keyCopy[position % 4] and tableCopy[2] below require key to hold at least four
        // chars and table at least three.
        char[] keyCopy = new char[keyChars.length];
        char[] tableCopy = new char[tableChars.length];
        System.arraycopy(keyChars, 0, keyCopy, 0, keyCopy.length);
        System.arraycopy(tableChars, 0, tableCopy, 0, tableCopy.length);
        // The seeds change only the local copies: seedChar XORs the first key char and seedInt
        // adds to the third table char, so each label's output depends on its own seed pair.
        keyCopy[0] ^= seedChar;
        tableCopy[2] += (char) seedInt;
        int length = inputChars.length;
        char[] output = new char[length];
        state.position = 0;
        while (state.position < length) {
            int counter = stateOffset + 33;
            stateBase = counter % 128;
            if (counter % 2 != 0) {
            }
            // source and target come from the current state. The key char at position % 4, times
            // 32718, is mixed with tableCopy[source] into state, and state's mixedChar then
            // replaces keyCopy[target] once the table slot is updated.
            int source = ModeRingerStreamsAffected.Companion.sourceIndex(state);
            int target = DisplayMetricsDeviceParameter.targetIndex(state);
            DeviceInformation.Companion.mixState(state, keyCopy[state.position % 4] * 32718, tableCopy[source]);
            tableCopy[target] = SDKAlreadyInitializedException.mixChar(keyCopy[target] * 32718, tableCopy[source]);
            keyCopy[target] = state.mixedChar;
            // The XOR with the long makes the whole expression 64-bit, and the (int) then (char)
            // casts keep its low 16 bits as the output char.
            output[state.position] = (char) (int) (inputChars[state.position] ^ keyCopy[target]
                    ^ (keyLong ^ 0x7d237ddd4512dffdL) ^ (int) (keyInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (keyChar ^ 0x7d237ddd4512dffdL));
            state.position++;
        }
        String text = new String(output);
        int counter = stateOffset + 111;
        stateBase = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
        }
        result[0] = text;
    }

    static {
        // stateIndex 0 and stateFlag 1 seed the getter counters, and the three key values feed
        // every decoded char.
        stateIndex = 0;
        stateFlag = 1;
        keyInt = 1158864893;
        keyChar = (char) 57341;
        keyLong = -9164151654240647217L;
    }
}
