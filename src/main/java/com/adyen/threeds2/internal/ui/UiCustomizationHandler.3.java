/*
 * Applies a UiCustomization to Android views: text styling on TextViews, the toolbar background
 * color on the SDK's own progress bar, and color tints on drawables, where inset and ripple
 * drawables pass the color on to the drawable they wrap. Each private static method takes an
 * Object[] whose slots it unpacks by position, does its type checks and null checks, and hands the
 * real work on to dispatch with an argument array, two constant int products and a third int. Two
 * static counters, sequence and phase, are shared by every instance and every call. Each step sets
 * one counter from the other modulo 128 and branches on the parity of the new value.
 */
package com.adyen.threeds2.internal.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.ToolbarCustomization;
import com.adyen.threeds2.customization.UiCustomization;

/**
 * Each instance carries one UiCustomization. The static methods reach it through the handler
 * passed in args[0], so the progress bar path needs a handler built with the customization whose
 * toolbar colors should apply.
 */
public final class UiCustomizationHandler {

    /**
     * Read only in customizeProgressBar, where it is the source of the toolbar background color;
     * it is set once and never replaced.
     */
    private final UiCustomization uiCustomization;

    /**
     * Static, so it is shared by all handlers and all threads. Every write stores phase plus an
     * odd constant, reduced modulo 128. While phase is odd, sequence therefore comes out even.
     */
    private static int sequence = 0;

    /**
     * Starts at 1. Every write in this class stores sequence plus an odd constant modulo 128, so
     * an even sequence gives an odd phase again. This keeps the parity branches on their usual arm
     * as long as phase is odd on entry.
     */
    private static int phase = 1;

    // Applies the text color, font name and font size of the customization to the view.
    private static Object applyTextCustomization(Object[] args) {
        // Slot 0 must hold a TextView and slot 1 a Customization, or null. Any other type fails
        // the cast with ClassCastException before anything is applied.
        TextView view = (TextView) args[0];
        Customization customization = (Customization) args[1];
        int i = 2 % 2;
        int phaseValue = UiCustomizationHandler.phase;
        int i1 = -55;
        int i2 = -i1;
        int i3 = phaseValue ^ ~i2;
        int i4 = phaseValue & i2;
        int i5 = -(phaseValue | -i1);
        // The pattern (a ^ b) + ((a & b) << 1) equals a + b, and -i5 is phase | 55. So i6 = (phase
        // & 55) + (phase | 55) = phase + 55. With phase 1, i6 is 56.
        int i6 = (i4 ^ -i5) + ((i4 & -i5) << 1);
        // The modulo keeps the counter below 128 for non-negative sums; for example, phase 100
        // gives 155, which is stored as 27.
        UiCustomizationHandler.sequence = i6 % 128;
        if (i6 % 2 != 0) {}
        // With no Customization, nothing is applied to the view and null is returned at once. The
        // counter update on this path replaces the one at the end of the method.
        if (customization == null) {
            int phaseValue1 = UiCustomizationHandler.phase;
            int i7 = -67;
            int i8 = -i7;
            int i9 = phaseValue1 & ~i8 | i8 & ~phaseValue1;
            int i10 = -i7;
            int i11 = phaseValue1 ^ ~i10;
            int i12 = -((phaseValue1 & i10) << 1);
            // i9 is phase ^ 67 and -i12 is twice phase & 67, so their sum is phase + 67. From
            // phase 1 that gives 68.
            int i13 = (i9 ^ -i12) + ((i9 & -i12) << 1);
            UiCustomizationHandler.sequence = i13 % 128;
            // An even i13 selects case 10 and returns null. That happens whenever phase was odd,
            // as in the example above.
            switch (i13 % 2 != 0 ? 92 : 10) {
                case 10:
                    return null;
                default:
                    try {
                        ((Object) null).hashCode();
                        return null;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }
        // All three values are read from the customization before the call. The font size goes
        // into the array boxed, and it is also passed on its own as the last int argument of
        // dispatch.
        String textColor = customization.getTextColor();
        String textFontName = customization.getTextFontName();
        int textFontSize = customization.getTextFontSize();
        // The view and the three raw values go to dispatch, so any parsing of the color string or
        // the font name happens there. The two constant products are evaluated in 32-bit int
        // arithmetic and wrap on overflow.
        dispatch(new Object[]{view, textColor, textFontName, Integer.valueOf(textFontSize)}, -25760133 * -83348281,
                25760133 * -805457771, textFontSize);
        int sequenceValue = UiCustomizationHandler.sequence;
        int i7 = -(-9);
        int i8 = ~(i7 & ~0) & (i7 | 0xffffffff);
        // i8 is ~9, which is -10, so -i8 is 10. Then (s & 10) + (s | 10) - 1 is s + 9. With
        // sequence 56, phase becomes 65, which is odd again for the next call.
        int i9 = (sequenceValue & -i8) + (sequenceValue | -i8) - 1;
        UiCustomizationHandler.phase = i9 % 128;
        if (i9 % 2 == 0) {}
        // The return value is always null; callers see the effect only on the view.
        return null;
    }

    // Colors the indeterminate drawable of the SDK's own progress bar style with the toolbar background color.
    private static Object customizeProgressBar(Object[] args) {
        // The slots hold the handler, the ProgressBar and its style resource id. Slot 2 may be any
        // Number, because only intValue() is read.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        ProgressBar bar = (ProgressBar) args[1];
        int style = ((Number) args[2]).intValue();
        int i = 2 % 2;
        int phaseValue = UiCustomizationHandler.phase;
        int i1 = -51;
        int i2 = -i1;
        int i3 = (phaseValue ^ i2 | phaseValue & i2) << 1;
        int i4 = phaseValue ^ -i1;
        // i3 is twice (phase | 51) and i4 is phase ^ 51. Since 2(a|b) - (a^b) = a + b, i5 is phase
        // + 51. From phase 1, sequence becomes 52 and case 95 runs.
        int i5 = (i3 ^ -i4) + ((i3 & -i4) << 1);
        UiCustomizationHandler.sequence = i5 % 128;
        l1: {
            switch (i5 % 2 != 0 ? 16 : 95) {
                case 95:
                    // Only a bar that uses the SDK's Widget_ThreeDS2_ProgressBar style goes on.
                    // Any other style breaks out of l1 to the closing counter update, and the bar
                    // is left as it was.
                    switch (style == R.style.Widget_ThreeDS2_ProgressBar ? 31 : 1) {
                        case 31:
                            break;
                        default:
                            break l1;
                    }
                    break;
                default:
                    {
                        int i6 = R.style.Widget_ThreeDS2_ProgressBar;
                        int i7;
                        try {
                            ((Object) null).hashCode();
                            i7 = style == i6 ? 1 : 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (i7) {
                            case 0:
                                break l1;
                            default:
                                break;
                        }
                        break;
                    }
            }
            int phaseValue1 = UiCustomizationHandler.phase;
            // 2(p | 105) - (p ^ 105) is p + 105, so an odd phase such as 65 gives 170, which is
            // stored as 42. The default arm then runs.
            int i6 = ((phaseValue1 | 0x69) << 1) - (phaseValue1 ^ 0x69);
            UiCustomizationHandler.sequence = i6 % 128;
            ToolbarCustomization toolbarCustomization;
            l5: {
                switch (i6 % 2 != 0 ? 1 : 0) {
                    case 1:
                        {
                            ToolbarCustomization customization = toolbarCustomization = handler.uiCustomization.getToolbarCustomization();
                            try {
                                int i7 = 76 / 0;
                                if (customization == null) {
                                    break;
                                }
                                break l5;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    default:
                        // The toolbar customization is fetched from the handler's UiCustomization.
                        // Null falls through to the early return below, so a customization without
                        // toolbar settings leaves the bar's color as it was.
                        if ((toolbarCustomization = handler.uiCustomization.getToolbarCustomization()) == null) {
                            break;
                        }
                        break l5;
                }
                int sequenceValue = UiCustomizationHandler.sequence;
                // Early exit when there is no toolbar customization. phase = sequence + 81, using
                // the same 2(a|b) - (a^b) identity.
                int i7 = ((sequenceValue ^ 0x51 | sequenceValue & 0x51) << 1) - (sequenceValue ^ 0x51);
                UiCustomizationHandler.phase = i7 % 128;
                if (i7 % 2 == 0) {}
                return null;
            }
            Integer integer;
            // The toolbar background color string is parsed into an Integer. A null result selects
            // the default arm, which skips the tint and goes to the final counter update.
            switch ((integer = Customization.parseHexColorCode(toolbarCustomization.getBackgroundColor())) != null ? 79
                    : 99) {
                case 79:
                    {
                        int phaseValue2 = UiCustomizationHandler.phase;
                        int i7 = phaseValue2 ^ ~83;
                        int i8 = phaseValue2 & 0x53;
                        int i9 = phaseValue2 ^ 0x53 | phaseValue2 & 0x53;
                        // i8 is p & 83 and i9 reduces to p | 83, so i10 is p + 83.
                        int i10 = (i8 & i9) + (i8 | i9);
                        UiCustomizationHandler.sequence = i10 % 128;
                        if (i10 % 2 != 0) {}
                        // The color is applied to the bar's indeterminate drawable, the one shown
                        // while progress is unknown, and not to the bar itself.
                        Drawable indeterminateDrawable = bar.getIndeterminateDrawable();
                        Integer integer1 = integer;
                        Drawable drawable = indeterminateDrawable;
                        UiCustomizationHandler handler1 = handler;
                        // The handler, the drawable and the parsed color are passed with the same
                        // constant pair that tintDrawable uses for the drawables it unwraps. The
                        // handler's identity hash is the last int argument.
                        dispatch(new Object[]{handler1, drawable, integer1}, 1609717691 * 261151068,
                                -1609717691 * 640298436, System.identityHashCode(handler1));
                        int sequenceValue = UiCustomizationHandler.sequence;
                        int i11 = ~(sequenceValue & 0x13) & (sequenceValue | 0x13);
                        int i12 = sequenceValue ^ ~19;
                        int i13 = -((sequenceValue & 0x13) << 1);
                        // i11 is s ^ 19 and -i13 is 2(s & 19), so i14 is s + 19. Starting from an
                        // even sequence, phase stays odd.
                        int i14 = (i11 & -i13) + (i11 | -i13);
                        UiCustomizationHandler.phase = i14 % 128;
                        switch (i14 % 2 == 0 ? 0 : 1) {
                            case 0:
                                {
                                    int i15 = 5 * 2;
                                    break;
                                }
                            default:
                                {
                                    int i15 = 2 % 2;
                                    break;
                                }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
        // Shared exit for a style mismatch, an unparsable color, and the finished tint: phase =
        // sequence + 113.
        int sequenceValue = UiCustomizationHandler.sequence;
        int i6 = -113;
        int i7 = (sequenceValue ^ -i6) + ((sequenceValue & -i6) << 1);
        UiCustomizationHandler.phase = i7 % 128;
        if (i7 % 2 == 0) {}
        return null;
    }

    // Tints a drawable with the given color; inset and ripple drawables pass the color on to their inner drawable.
    private static Object tintDrawable(Object[] args) {
        // The slots hold the handler, the target drawable, the color and a ripple flag. The color
        // may be null, but slot 3 must hold a non-null Boolean, because unboxing it throws
        // NullPointerException otherwise.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        Drawable drawable = (Drawable) args[1];
        Number color = (Integer) args[2];
        boolean colorRipple = (Boolean) args[3];
        int i = 2 % 2;
        int phaseValue = UiCustomizationHandler.phase;
        int i1 = -57;
        int i2 = -i1;
        int i3 = -i1;
        int i4 = phaseValue ^ ~i3;
        // -~x - 1 equals x, so i5 = (p ^ 57) + 2(p & 57) = p + 57.
        int i5 = (phaseValue & ~i2 | i2 & ~phaseValue)
                - ~((phaseValue & i3) << 1) - 1;
        UiCustomizationHandler.sequence = i5 % 128;
        if (i5 % 2 != 0) {}
        // A null drawable takes case 1 and jumps to the trailer at the end of the method, which
        // only updates sequence and returns null.
        l1: switch (drawable != null ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int sequenceValue = UiCustomizationHandler.sequence;
                    int i6 = -9;
                    int i7 = (sequenceValue | -i6) << 1;
                    int i8 = -(sequenceValue ^ -i6);
                    // i7 + i8 = 2(s|9) - (s^9) = s + 9. An even sequence gives an odd value, so
                    // the default arm below runs.
                    int i9 = (i7 & i8) + (i7 | i8);
                    UiCustomizationHandler.phase = i9 % 128;
                    switch (i9 % 2 == 0 ? 0 : 1) {
                        case 0:
                            try {
                                int i10 = 97 / 0;
                                if (color == null) {
                                    break l1;
                                }
                                break;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            // A null color also goes to the trailer, so nothing is tinted unless
                            // both the drawable and the color are present.
                            if (color == null) {
                                break l1;
                            }
                            break;
                    }
                    // setTint, RippleDrawable and ColorStateList-based setColor need API level 21.
                    // Below that, only a color filter or ColorDrawable.setColor is used.
                    switch (Build.VERSION.SDK_INT >= 21 ? 0 : 82) {
                        case 82:
                            // Before API 21, a ColorDrawable has its color replaced outright. Any
                            // other drawable gets the color through an SRC_IN filter, which keeps
                            // the drawable's alpha and takes the color from the filter.
                            switch (drawable instanceof ColorDrawable ? 18 : 2) {
                                case 2:
                                    {
                                        drawable.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                                        int sequenceValue1 = UiCustomizationHandler.sequence;
                                        int i10 = -101;
                                        int i11 = sequenceValue1 ^ -i10;
                                        int i12 = -i10;
                                        int i13 = sequenceValue1 ^ ~i12;
                                        int i14 = (sequenceValue1 & i12) << 1;
                                        // i11 + i14 = (s ^ 101) + 2(s & 101) = s + 101, which is
                                        // odd for an even sequence, so the default arm returns
                                        // null.
                                        int i15 = (i11 & i14) + (i11 | i14);
                                        UiCustomizationHandler.phase = i15 % 128;
                                        switch (i15 % 2 == 0 ? 1 : 0) {
                                            case 1:
                                                try {
                                                    int length = ((Object[]) null).length;
                                                    return null;
                                                } catch (Throwable e) {
                                                    throw e;
                                                }
                                            default:
                                                return null;
                                        }
                                    }
                                default:
                                    {
                                        int phaseValue1 = UiCustomizationHandler.phase;
                                        int i10 = -27;
                                        int i11 = -i10;
                                        int i12 = -i10;
                                        int i13 = phaseValue1 ^ ~i12;
                                        int i14 = (~(phaseValue1 & i11)
                                                & (phaseValue1 | i11))
                                                - ~-(-((phaseValue1 & i12) << 1)) - 1;
                                        UiCustomizationHandler.sequence = i14 % 128;
                                        if (i14 % 2 != 0) {}
                                        ((ColorDrawable) drawable).setColor(color.intValue());
                                        int phaseValue2 = UiCustomizationHandler.phase;
                                        int i15 = -69;
                                        int i16 = -i15;
                                        int i17 = -i15;
                                        int i18 = phaseValue2 ^ ~i17;
                                        int i19 = (~(phaseValue2 & i16)
                                                & (phaseValue2 | i16))
                                                + ((phaseValue2 & i17) << 1);
                                        UiCustomizationHandler.sequence = i19 % 128;
                                        switch (i19 % 2 != 0 ? 37 : 83) {
                                            case 37:
                                                try {
                                                    int i20 = 59 / 0;
                                                    return null;
                                                } catch (Throwable e) {
                                                    throw e;
                                                }
                                            default:
                                                return null;
                                        }
                                    }
                            }
                        default:
                            {
                                // -~123 is 124, so i10 = phase + 123.
                                int i10 = UiCustomizationHandler.phase - ~123 - 1;
                                UiCustomizationHandler.sequence = i10 % 128;
                                if (i10 % 2 != 0) {}
                                // On API 21 and later, drawables are checked in this order:
                                // RippleDrawable, then InsetDrawable, then ColorDrawable, then any
                                // other drawable.
                                switch (drawable instanceof RippleDrawable ? 96 : 0) {
                                    case 0:
                                        switch (drawable instanceof InsetDrawable ? 26 : 15) {
                                            case 26:
                                                {
                                                    int phaseValue1 = UiCustomizationHandler.phase;
                                                    int i11 = phaseValue1 ^ ~69;
                                                    int i12 = phaseValue1 & 0x45;
                                                    int i13 = phaseValue1 | 0x45;
                                                    int i14 = (i12 & i13) + (i12 | i13);
                                                    UiCustomizationHandler.sequence = i14 % 128;
                                                    if (i14 % 2 != 0) {}
                                                    // An inset drawable is not colored itself. The
                                                    // drawable it wraps goes back through dispatch with
                                                    // the same color, so nested insets are unwrapped one
                                                    // level per call.
                                                    Drawable drawable1 = ((InsetDrawable) drawable).getDrawable();
                                                    Integer integer = (Integer) color;
                                                    Drawable drawable2 = drawable1;
                                                    UiCustomizationHandler handler1 = handler;
                                                    dispatch(new Object[]{handler1, drawable2, integer},
                                                            1609717691 * 261151068, -1609717691 * 640298436,
                                                            System.identityHashCode(handler1));
                                                    int sequenceValue1 = UiCustomizationHandler.sequence;
                                                    int i15 = -15;
                                                    // (s & 15) + (s | 15) = s + 15. For an even sequence
                                                    // this is odd, so case 88 returns null.
                                                    int i16 = (sequenceValue1 & -i15) + (sequenceValue1 | -i15);
                                                    UiCustomizationHandler.phase = i16 % 128;
                                                    switch (i16 % 2 == 0 ? 19 : 88) {
                                                        case 19:
                                                            try {
                                                                int i17 = 6 / 0;
                                                                return null;
                                                            } catch (Throwable e) {
                                                                throw e;
                                                            }
                                                        default:
                                                            return null;
                                                    }
                                                }
                                            default:
                                                switch (drawable instanceof ColorDrawable ? 1 : 0) {
                                                    case 0:
                                                        {
                                                            // A general drawable on API 21 and later still gets
                                                            // the SRC_IN color filter, as on older versions.
                                                            drawable.setColorFilter(color.intValue(),
                                                                    PorterDuff.Mode.SRC_IN);
                                                            int phaseValue1 = UiCustomizationHandler.phase;
                                                            int i11 = -93;
                                                            int i12 = ((phaseValue1 | -i11) << 1)
                                                                    - (phaseValue1 ^ -i11);
                                                            UiCustomizationHandler.sequence = i12 % 128;
                                                            if (i12 % 2 != 0) {}
                                                            return null;
                                                        }
                                                    default:
                                                        {
                                                            int phaseValue1 = UiCustomizationHandler.phase;
                                                            int i11 = -13;
                                                            int i12 = (phaseValue1 | -i11) << 1;
                                                            int i13 = -i11;
                                                            int i14 = ~(phaseValue1 & i13)
                                                                    & (phaseValue1 | i13);
                                                            // i12 - i14 = 2(p|13) - (p^13) = p + 13. An odd
                                                            // phase makes this even, so the default arm at case
                                                            // 1 runs.
                                                            int i15 = (i12 ^ -i14) + ((i12 & -i14) << 1);
                                                            UiCustomizationHandler.sequence = i15 % 128;
                                                            switch (i15 % 2 != 0 ? 0 : 1) {
                                                                case 0:
                                                                    {
                                                                        ColorDrawable drawable1;
                                                                        (drawable1 = (ColorDrawable) drawable)
                                                                                .setTint(color.intValue());
                                                                        drawable1.setColor(color.intValue());
                                                                        try {
                                                                            ((Object) null).hashCode();
                                                                            break;
                                                                        } catch (Throwable e) {
                                                                            throw e;
                                                                        }
                                                                    }
                                                                default:
                                                                    {
                                                                        ColorDrawable drawable1;
                                                                        (drawable1 = (ColorDrawable) drawable)
                                                                                .setTint(color.intValue());
                                                                        drawable1.setColor(color.intValue());
                                                                        break;
                                                                    }
                                                            }
                                                            int sequenceValue1 = UiCustomizationHandler.sequence;
                                                            int i16 = -(-49);
                                                            int i17 = -(~(i16 & ~0) & (i16 | 0xffffffff));
                                                            // i17 = -(~49) = 50, so i18 = s + 50.
                                                            int i18 = ((sequenceValue1 | i17) << 1) - (sequenceValue1 ^ i17);
                                                            // 2(x | -1) - (x ^ -1) = -2 - ~x = x - 1, so phase =
                                                            // sequence + 49. From sequence 42, that gives 91.
                                                            int i19 = ((i18 | -1) << 1) - (i18 ^ -1);
                                                            UiCustomizationHandler.phase = i19
                                                                    % 128;
                                                            if (i19 % 2 == 0) {}
                                                            return null;
                                                        }
                                                }
                                        }
                                    default:
                                        {
                                            int phaseValue1 = UiCustomizationHandler.phase;
                                            int i11 = -(-75);
                                            int i12 = phaseValue1
                                                    - (~(i11 & ~0) & (i11 | 0xffffffff)) - 1;
                                            UiCustomizationHandler.sequence = i12 % 128;
                                            RippleDrawable drawable1;
                                            l4: {
                                                // An even i12 selects case 48, which casts the
                                                // drawable to RippleDrawable and reads the flag.
                                                switch (i12 % 2 != 0 ? 96 : 48) {
                                                    case 48:
                                                        drawable1 = (RippleDrawable) drawable;
                                                        // With colorRipple false, break l4 skips recoloring
                                                        // the ripple effect, but the ripple's first layer is
                                                        // still tinted below.
                                                        switch (colorRipple ? 0 : 1) {
                                                            case 1:
                                                                break l4;
                                                            default:
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        {
                                                            drawable1 = (RippleDrawable) drawable;
                                                            int i13;
                                                            try {
                                                                ((Object) null).hashCode();
                                                                i13 = colorRipple ? 92 : 41;
                                                            } catch (Throwable e) {
                                                                throw e;
                                                            }
                                                            switch (i13) {
                                                                case 92:
                                                                    break;
                                                                default:
                                                                    break l4;
                                                            }
                                                            break;
                                                        }
                                                }
                                                // The ripple color becomes a single-color list, so
                                                // every state shows the same color.
                                                drawable1.setColor(ColorStateList.valueOf(color.intValue()));
                                                int phaseValue2 = UiCustomizationHandler.phase;
                                                int i13 = -~-(-47);
                                                int i14 = (phaseValue2 & i13)
                                                        + (phaseValue2 | i13);
                                                int i15 = -1;
                                                // i13 works out to 48 and i14 to p + 48. Adding -1
                                                // with the sum identity gives p + 47.
                                                int i16 = (i14 ^ i15) + ((i14 & i15) << 1);
                                                UiCustomizationHandler.sequence = i16 % 128;
                                                if (i16 % 2 != 0) {}
                                                int i17 = 2 % 2;
                                            }
                                            Drawable drawable2;
                                            // RippleDrawable extends LayerDrawable, so the cast
                                            // always succeeds. A ripple with no layers leaves
                                            // drawable2 null.
                                            switch (((LayerDrawable) drawable1).getNumberOfLayers() > 0 ? 27 : 56) {
                                                case 27:
                                                    {
                                                        int sequenceValue1 = UiCustomizationHandler.sequence;
                                                        int i13 = sequenceValue1 ^ ~17;
                                                        int i14 = (sequenceValue1 & 0x11)
                                                                + (sequenceValue1 ^ 0x11 | sequenceValue1 & 0x11);
                                                        UiCustomizationHandler.phase = i14
                                                                % 128;
                                                        switch (i14 % 2 == 0 ? 49 : 77) {
                                                            case 49:
                                                                drawable2 = ((LayerDrawable) drawable1).getDrawable(1);
                                                                break;
                                                            default:
                                                                drawable2 = ((LayerDrawable) drawable1).getDrawable(0);
                                                                break;
                                                        }
                                                        int i15 = 2 % 2;
                                                        break;
                                                    }
                                                default:
                                                    {
                                                        // With no layers, null goes to dispatch as the
                                                        // drawable.
                                                        drawable2 = null;
                                                        int sequenceValue1 = UiCustomizationHandler.sequence;
                                                        // (s ^ 39) + 2(s & 39) = s + 39.
                                                        int i13 = (sequenceValue1 ^ 0x27) + ((sequenceValue1 & 0x27) << 1);
                                                        UiCustomizationHandler.phase = i13
                                                                % 128;
                                                        switch (i13 % 2 == 0 ? 86 : 68) {
                                                            case 68:
                                                                {
                                                                    int i14 = 2 % 2;
                                                                    break;
                                                                }
                                                            default:
                                                                {
                                                                    int i14 = -(~(3 & ~0) & (3 | 0xffffffff));
                                                                    int i15 = (4 ^ i14) + ((4 & i14) << 1) - 1;
                                                                    break;
                                                                }
                                                        }
                                                        break;
                                                    }
                                            }
                                            Drawable drawable3 = drawable2;
                                            Integer integer = (Integer) color;
                                            Drawable drawable4 = drawable3;
                                            UiCustomizationHandler handler1 = handler;
                                            // The chosen inner layer gets the same color through
                                            // dispatch. The colorRipple flag is not passed on, so
                                            // it affects only this ripple's own color.
                                            dispatch(new Object[]{handler1, drawable4, integer},
                                                    1609717691 * 261151068, -1609717691 * 640298436,
                                                    System.identityHashCode(handler1));
                                            int sequenceValue1 = UiCustomizationHandler.sequence;
                                            int i13 = (sequenceValue1 ^ 0x6d | sequenceValue1 & 0x6d) << 1;
                                            int i14 = -(sequenceValue1 & ~109 | 0x6d & ~sequenceValue1);
                                            // i13 + i14 = 2(s|109) - (s^109) = s + 109.
                                            int i15 = (i13 & i14) + (i13 | i14);
                                            UiCustomizationHandler.phase = i15 % 128;
                                            if (i15 % 2 == 0) {}
                                            return null;
                                        }
                                }
                            }
                    }
                }
        }
        // Trailer for a null drawable or a null color: nothing is drawn or changed, and only
        // sequence is updated before returning null.
        int phaseValue1 = UiCustomizationHandler.phase;
        int i6 = phaseValue1 ^ ~61;
        int i7 = phaseValue1 & 0x3d;
        int i8 = -(phaseValue1 ^ 0x3d | phaseValue1 & 0x3d);
        // -i8 is p | 61, so i9 = (p & 61) + (p | 61) = p + 61. From phase 1, sequence becomes 62.
        int i9 = (i7 & -i8) + (i7 | -i8);
        UiCustomizationHandler.sequence = i9 % 128;
        if (i9 % 2 != 0) {}
        return null;
    }

}
