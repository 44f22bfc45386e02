/*
 * Holds the SDK transaction ID and status of a finished transaction and returns them through the
 * CompletionEvent getters. toString joins the two values into one line, each after a label that
 * unscrambleText decodes with sixteen rounds of mixRound per char pair, keyed by four static chars
 * set in the static block. Every getter and toString also writes dispatchIndex from the fixed
 * dispatchKey, so only a parity check depends on it.
 */
package com.adyen.threeds2.internal.event;

import android.util.TypedValue;
import android.widget.ExpandableListView;

import cipher.state.BlockCursor;

import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.MacAddressValidationKt;

public final class CompletionEventImpl implements CompletionEvent {
    private final String sdkTransactionID;
    private final String transactionStatus;
    private static char keyB;
    private static char keyC;
    private static char keyA;
    private static char keyD;
    /**
     * dispatchKey is assigned only in the static block and dispatchIndex only receives counter %
     * 128, so every counter in this class is a fixed number.
     */
    private static int dispatchKey;
    private static int dispatchIndex;
    private static int stateBase = 0;
    private static int stateOffset = 1;

    @Override // com.adyen.threeds2.CompletionEvent
    public final String getSDKTransactionID() {
        int i = 2 % 2;
        // With dispatchKey 0 the counter is 77, which is odd, so the branch taken on even counters
        // is skipped.
        int counter = dispatchKey + 77;
        dispatchIndex = counter % 128;
        String str = this.sdkTransactionID;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    @Override // com.adyen.threeds2.CompletionEvent
    public final String getTransactionStatus() {
        int i = 2 % 2;
        // Both counters here, 109 and 59, are odd for the same reason, so neither branch runs.
        int counter = dispatchKey + 109;
        dispatchIndex = counter % 128;
        String str = this.transactionStatus;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
        int counter2 = dispatchKey + 59;
        dispatchIndex = counter2 % 128;
        if (counter2 % 2 == 0) {
            int trap = 89 / 0;
        }
        return str;
    }

    public CompletionEventImpl(String sdkTransactionID, String transactionStatus) {
        this.sdkTransactionID = sdkTransactionID;
        this.transactionStatus = transactionStatus;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        StringBuilder sb = new StringBuilder();
        Object[] objArr = new Object[1];
        // getPackedPositionGroup(0L) is 0, so the first label is decoded at length 19.
        unscrambleText("", 19 + ExpandableListView.getPackedPositionGroup(0L), objArr);
        StringBuilder append = sb.append(((String) objArr[0]).intern()).append(getSDKTransactionID());
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] objArr2 = new Object[1];
        // complexToFloat(0) is 0.0f, so the ternary yields 0 and the second label length is 20.
        unscrambleText("", 20 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)), objArr2);
        String sb2 = append.append(((String) objArr2[0]).intern()).append(getTransactionStatus()).toString();
        int counter = dispatchKey + 109;
        dispatchIndex = counter % 128;
        if (counter % 2 == 0) {
            int trap = 97 / 0;
        }
        return sb2;
    }

    // Decodes an obfuscated string literal, pair by pair, and stores the first length chars in objArr[0]
    private static void unscrambleText(String str, int length, Object[] objArr) {
        int i = 2 % 2;
        char[] charArray = null;
        if (str != null) {
            charArray = str.toCharArray();
            int i2 = 2 % 2;
        }
        BlockCursor cursor = new BlockCursor();
        // Each pass reads charArray[position] and charArray[position + 1] as one pair, so the
        // input is taken to hold whole pairs.
        char[] cArr = new char[charArray.length];
        cursor.position = 0;
        char[] cArr2 = new char[2];
        while (cursor.position < charArray.length) {
            int counter = stateOffset + 9;
            stateBase = counter % 128;
            if (counter % 2 != 0) {
            }
            cArr2[0] = charArray[cursor.position];
            cArr2[1] = charArray[cursor.position + 1];
            int sum = 58224;
            // Each round updates the second char from the first using keyA and keyD, then updates
            // the first from the new second using keyB and keyC. sum starts at 58224 and drops by
            // 40503 per round.
            for (int round = 0; round < 16; round++) {
                cArr2[1] = MacAddressValidationKt.mixRound(cArr2[1],
                        (cArr2[0] + sum) ^ ((cArr2[0] << 4) + (char) (int) (keyA ^ 0xb00f853800c2debbL)),
                        cArr2[0] >>> 5, keyD);
                cArr2[0] = MacAddressValidationKt.mixRound(cArr2[0],
                        (cArr2[1] + sum) ^ ((cArr2[1] << 4) + (char) (int) (keyB ^ 0xb00f853800c2debbL)),
                        cArr2[1] >>> 5, keyC);
                sum -= 40503;
            }
            cArr[cursor.position] = cArr2[0];
            cArr[cursor.position + 1] = cArr2[1];
            Response.advance(cursor, cursor);
            int i3 = 2 % 2;
        }
        // Only the first length decoded chars form the result, so length may not exceed the input
        // length.
        String str2 = new String(cArr, 0, length);
        int counter = stateOffset + 117;
        stateBase = counter % 128;
        if (counter % 2 != 0) {
        }
        objArr[0] = str2;
    }

    static {
        dispatchKey = 0;
        dispatchIndex = 1;
        keyA = '\ue5a0';
        keyD = '\u3626';
        keyC = '\u4300';
        keyB = '\u8619';
    }

    // Loop step of a hidden-string routine in another class.
    public static void advance(Object source, Object target) {
        Response.advance(source, target);
    }
}
