package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import decoding.state.IndexCounter;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings;

public class NoEntryChallengeInput extends ChallengeInput {
    private static char[] encodedChars;
    private static long charKey;
    private static int branchCounter;
    private static int branchState;

    public NoEntryChallengeInput() {
        super(decodeFirstArgument(), decodeSecondArgument());
    }

    private static String decodeFirstArgument() {
        Object[] result;
        decodeString(ExpandableListView.getPackedPositionType(0L), 16 - Color.argb(0, 0, 0, 0),
                (char) (2178 + (ViewConfiguration.getFadingEdgeLength() >> 16)), result = new Object[1]);
        return ((String) result[0]).intern();
    }

    private static String decodeSecondArgument() {
        int start = 16 + (ViewConfiguration.getWindowTouchSlop() >> 8);
        int length = -ImageFormat.getBitsPerPixel(0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        Object[] result;
        decodeString(start, length, (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                result = new Object[1]);
        return ((String) result[0]).intern();
    }

    @Override
    final boolean isValid(Object obj) {
        int padding = 2 % 2;
        int next = branchState + 29;
        branchCounter = next % 128;
        boolean valid;
        switch (next % 2 != 0 ? 54 : 55) {
            case 55: {
                String str = (String) obj;
                valid = true;
                break;
            }
            default: {
                String str = (String) obj;
                valid = true;
                break;
            }
        }
        int next2 = branchState + 85;
        branchCounter = next2 % 128;
        switch (next2 % 2 != 0 ? 29 : 0) {
            case 29:
                try {
                    ((Object) null).hashCode();
                    return valid;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return valid;
        }
    }

    // Decodes the obfuscated string described by the arguments into result[0].
    private static void decodeString(int offset, int length, char key, Object[] result) {
        Object[] out = result;
        int padding = 2 % 2;
        int start = offset;
        int count = length;
        char keyChar = key;
        IndexCounter indexCounter = new IndexCounter();
        long[] values = new long[count];
        indexCounter.index = 0;
        while (true) {
            switch (indexCounter.index < count ? 1 : 0) {
                case 1: {
                    values[indexCounter.index] = SecureSettings.unmask(ChallengeResult.Error.toCode(encodedChars[start
                            + indexCounter.index]), indexCounter.index, charKey, keyChar);
                    GetAvailableLocales.Companion.increment(indexCounter, indexCounter);
                    int step = decodeCounter + 63;
                    decodeBranch = step % 128;
                    switch (step % 2 == 0 ? 63 : 95) {
                        case 63: {
                            int padding2 = 3 % 2;
                            continue;
                        }
                        default: {
                            int padding2 = 2 % 2;
                            continue;
                        }
                    }
                }
                default: {
                    char[] chars = new char[values.length];
                    indexCounter.index = 0;
                    int padding2 = 2 % 2;
                    while (indexCounter.index < count) {
                        int step = decodeCounter + 69;
                        decodeBranch = step % 128;
                        if (step % 2 == 0) {
                        }
                        chars[indexCounter.index] = (char) (int) values[indexCounter.index];
                        GetAvailableLocales.Companion.increment(indexCounter, indexCounter);
                    }
                    out[0] = new String(chars);
                    return;
                }
            }
        }
    }

    private static int decodeCounter = 0;
    private static int decodeBranch = 1;

    static {
        branchCounter = 0;
        branchState = 1;
        charKey = -671677173326971772L;
        encodedChars = new char[]{};
    }

    // Char step of a hidden-string routine in another class: gives the char's code.
    public static long expandChar(char value) {
        return value;
    }

    public static long expand(char value) {
        return value;
    }
}
