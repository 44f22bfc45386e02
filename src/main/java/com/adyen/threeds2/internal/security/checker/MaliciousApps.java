package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Collections;
import java.util.List;

/**
 * The package prefixes of malicious apps, and the loop steps that the hidden-string routines call
 * on this class (each moves the holder's loop position on by one).
 */
public final class MaliciousApps {

    private MaliciousApps() {
        throw new NoConstructorException();
    }

    /**
     * The list is hidden data of the product that this build does not hold: it is empty.
     */
    public static List<String> asList() {
        return Collections.emptyList();
    }

    public static void advance(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceIndex(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceCharDecoder(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceCursor(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceShift(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceShiftCursor(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void advanceState(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    public static void nextCharIndex(Object source, Object target) {
        DeviceParametersKt.advance(source, target);
    }

    // Plain sum of its arguments; the hidden routine it stands for is not rebuilt.
    public static int combine(int first, int second) {
        return first + second;
    }
}
