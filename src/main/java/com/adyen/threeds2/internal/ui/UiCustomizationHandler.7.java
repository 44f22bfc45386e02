/*
 * Applies border settings from a UiCustomization to divider views, and a ButtonCustomization to a
 * button, through two private static methods. Each method takes its arguments packed by position
 * in an Object array. The divider method picks a customization by the view's id, reads its border
 * colour and width, and passes them on to dispatch with fixed integer keys. The button method
 * passes the corner radius and then the whole button customization to dispatch in the same way.
 * Both methods rewrite the static pair counter and flag as they go. Each new value is derived from
 * the other one, and its parity decides which branch of several switches runs, so the order of
 * calls across all instances affects the path taken.
 */
package com.adyen.threeds2.internal.ui;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.ButtonCustomization;
import com.adyen.threeds2.customization.ExpandableInfoCustomization;
import com.adyen.threeds2.customization.SelectionItemCustomization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.DividerView;

/**
 * Its static methods receive an instance as args[0] and read uiCustomization from it directly, so
 * the instance carries data but does no work itself.
 */
public final class UiCustomizationHandler {
    /**
     * Queried for the selection-item and expandable-info customizations. A null result from either
     * getter makes the divider method return without styling the view. The field is final, so each
     * handler keeps the same source for its whole life.
     */
    private final UiCustomization uiCustomization;
    /**
     * Shared by every instance and by both methods. Each update sets counter to flag plus an odd
     * constant, reduced modulo 128. Starting from non-negative values, the pair stays within
     * 0..127, because the largest sum, 127 + 121, cannot overflow.
     */
    private static int counter = 0;
    /**
     * Starts at 1 and is updated the same way from counter. Every constant added is odd and 128 is
     * even, so each new value has the opposite parity of the value it came from. That parity picks
     * the branch at several switches below.
     */
    private static int flag = 1;

    // Applies the border colour and width of the matching customization to a divider, chosen by the divider's id.
    private static Object applyDividerStyle(Object[] args) {
        // args must hold the handler at index 0 and a DividerView at index 1. A different type in
        // either slot fails a cast with ClassCastException before any shared state changes.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        // Kept as a plain View after the DividerView cast, because only its id and its place in
        // the dispatch arrays are used.
        View view = (DividerView) args[1];
        UiCustomizationHandler self = handler;
        int i = 2 % 2;
        int flagValue = UiCustomizationHandler.flag;
        int i1 = -121;
        // (a & b) + (a | b) equals a + b, so i2 is flag + 121. With the initial flag of 1 this
        // gives 122, which becomes counter.
        int i2 = (flagValue & -i1) + (flagValue | -i1);
        UiCustomizationHandler.counter = i2 % 128;
        if (i2 % 2 != 0) {}
        int viewId;
        // A view whose id is dividerView_info maps to 0. No case matches 0, so it lands on the
        // default branch at the end of this switch. Every other id goes to case 1 for further
        // checks.
        switch ((viewId = view.getId()) == R.id.dividerView_info ? 0 : 1) {
            case 1:
                // Within case 1, the selection divider takes case 90. Any other id falls to
                // default, which tests for the logos divider and otherwise applies nothing.
                switch (viewId == R.id.dividerView_select ? 90 : 34) {
                    case 90:
                        {
                            int counterValue = UiCustomizationHandler.counter;
                            int i3 = counterValue ^ ~69;
                            int i4 = counterValue & 0x45;
                            int i5 = counterValue | 0x45;
                            // Xor plus shifted and is addition, so i6 is (c & 69) + (c | 69),
                            // which is counter + 69. Tracing the selection divider from the
                            // initial state: 122 + 69 = 191, and 191 % 128 = 63 becomes flag.
                            int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
                            UiCustomizationHandler.flag = i6 % 128;
                            l1: {
                                SelectionItemCustomization selectionItemCustomization;
                                // With the traced flag of 63 the value is odd, so the default
                                // branch reads the customization.
                                switch (i6 % 2 == 0 ? 50 : 44) {
                                    case 50:
                                        {
                                            SelectionItemCustomization customization = selectionItemCustomization = handler.uiCustomization.getSelectionItemCustomization();
                                            int i7;
                                            try {
                                                int length = ((Object[]) null).length;
                                                i7 = customization != null ? 1 : 0;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                            switch (i7) {
                                                case 1:
                                                    break;
                                                default:
                                                    break l1;
                                            }
                                            break;
                                        }
                                    default:
                                        // A null selection-item customization exits block l1 at
                                        // once. This skips both the styling and the counter update
                                        // inside the block, and control resumes at the flag update
                                        // after the block.
                                        switch ((selectionItemCustomization = handler.uiCustomization.getSelectionItemCustomization())
                                                != null ? 85 : 74) {
                                            case 74:
                                                break l1;
                                            default:
                                                break;
                                        }
                                        break;
                                }
                                // Reached only with a non-null customization. The array holds the
                                // view, then the border colour, then the width boxed as Integer.
                                // The width is also passed again as dispatch's last integer
                                // argument.
                                String borderColor = selectionItemCustomization.getBorderColor();
                                int borderWidth = selectionItemCustomization.getBorderWidth();
                                dispatch(new Object[]{view, borderColor, Integer.valueOf(borderWidth)},
                                        -192516041 * 1362638246, 192516041 * -1593791029, borderWidth);
                                int flagNow = UiCustomizationHandler.flag;
                                int i7 = (flagNow ^ 0x79
                                        | flagNow & 0x79) << 1;
                                int i8 = flagNow ^ 0x79;
                                // i7 is 2 * (flag | 0x79) and i8 is flag ^ 0x79. Since a + b = 2 *
                                // (a | b) - (a ^ b), i9 is flag + 121. With flag 63 that is 184,
                                // leaving counter at 56.
                                int i9 = (i7 & -i8) + (i7 | -i8);
                                UiCustomizationHandler.counter = i9 % 128;
                                if (i9 % 2 != 0) {}
                                int i10 = 2 % 2;
                            }
                            int counterNow = UiCustomizationHandler.counter;
                            int i7 = counterNow ^ ~19;
                            // (c & 19) - ~(c | 19) - 1 equals (c & 19) + (c | 19), which is
                            // counter + 19. From counter 56, flag becomes 75, which is odd, so
                            // case 1 returns. When the customization was null, counter is still
                            // 122 from entry, so flag becomes 141 % 128 = 13.
                            int i8 = (counterNow & 0x13) - ~(counterNow | 0x13) - 1;
                            UiCustomizationHandler.flag = i8 % 128;
                            switch (i8 % 2 == 0 ? 0 : 1) {
                                case 1:
                                    // Every return in this method yields null, so callers learn
                                    // nothing from the result. Its effects are the dispatch calls
                                    // and the updated counter and flag.
                                    return null;
                                default:
                                    try {
                                        int length = ((Object[]) null).length;
                                        return null;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                            }
                        }
                    default:
                        {
                            // Only the logos divider is styled here, and it uses the
                            // expandable-info customization, the same source as the info divider.
                            // Any other id skips straight to the counter update and returns
                            // without touching the view.
                            switch (viewId == R.id.dividerView_logos ? 1 : 0) {
                                case 1:
                                    {
                                        int flagNow = UiCustomizationHandler.flag;
                                        // ~43 is -44, so -i3 is 44 and i4 is (flag & 44) + (flag |
                                        // 44) - 1, which is flag + 43. From the initial flag of 1,
                                        // counter becomes 44.
                                        int i3 = ~-(-43);
                                        int i4 = (flagNow & -i3)
                                                + (flagNow | -i3) - 1;
                                        UiCustomizationHandler.counter = i4 % 128;
                                        if (i4 % 2 != 0) {}
                                        ExpandableInfoCustomization expandableInfoCustomization;
                                        // A null result takes case 27, which is the default here,
                                        // and breaks straight out to the counter update, leaving
                                        // the logos divider unstyled.
                                        switch ((expandableInfoCustomization = handler.uiCustomization.getExpandableInfoCustomization())
                                                != null ? 92 : 27) {
                                            case 92:
                                                {
                                                    int counterValue = UiCustomizationHandler.counter;
                                                    int i5 = -43;
                                                    int i6 = counterValue & -i5;
                                                    int i7 = -i5;
                                                    int i8 = -(counterValue ^ i7 | counterValue & i7);
                                                    // i6 is counter & 43 and -i8 is counter | 43, so i9
                                                    // is their sum, counter + 43. With counter at 44,
                                                    // flag becomes 87, which is odd, so the switch below
                                                    // takes its default branch.
                                                    int i9 = (i6 ^ -i8) + ((i6 & -i8) << 1);
                                                    UiCustomizationHandler.flag = i9 % 128;
                                                    switch (i9 % 2 == 0 ? 1 : 0) {
                                                        case 1:
                                                            {
                                                                String borderColor = expandableInfoCustomization.getBorderColor();
                                                                int borderWidth = expandableInfoCustomization.getBorderWidth();
                                                                dispatch(new Object[]{view, borderColor,
                                                                        Integer.valueOf(borderWidth)},
                                                                        -192516041 * 1362638246,
                                                                        192516041 * -1593791029, borderWidth);
                                                                try {
                                                                    int length = ((Object[]) null).length;
                                                                    break;
                                                                } catch (Throwable e) {
                                                                    throw e;
                                                                }
                                                            }
                                                        default:
                                                            {
                                                                // Same reads and the same argument order as the
                                                                // other divider cases: view first, then border
                                                                // colour, then boxed width, with the width repeated
                                                                // as the last argument.
                                                                String borderColor = expandableInfoCustomization.getBorderColor();
                                                                int borderWidth = expandableInfoCustomization.getBorderWidth();
                                                                dispatch(new Object[]{view, borderColor,
                                                                        Integer.valueOf(borderWidth)},
                                                                        -192516041 * 1362638246,
                                                                        192516041 * -1593791029, borderWidth);
                                                                break;
                                                            }
                                                    }
                                                    int identityHashCode = System.identityHashCode(self);
                                                    int i10 = 476045521 * 1390051585;
                                                    int i11 = -476045521 * 2088859516;
                                                    int i12 = -1939 * i10;
                                                    int i13 = -(-(971 * i11));
                                                    int i14 = i13 & ~-1 | ~0 & ~i13;
                                                    int i15 = ((i12 | -i14) << 1) - (i12 ^ -i14);
                                                    int i16 = -1;
                                                    int i17 = (i15 & i16) + (i15 | i16);
                                                    int i18 = ~(i11 & ~0) & (i11 | 0xffffffff);
                                                    int i19 = i18 ^ i10 | i18 & i10;
                                                    int i20 = ~-1;
                                                    int i21 = i19 ^ ~i20;
                                                    int i22 = i19 & i20;
                                                    int i23 = ~0 & ~i19;
                                                    int i24 = i22 ^ i23 | i22 & i23;
                                                    int i25 = ~-1;
                                                    int i26 = identityHashCode ^ ~i25;
                                                    int i27 = identityHashCode & i25;
                                                    int i28 = ~0 & ~identityHashCode;
                                                    int i29 = i27 ^ i28 | i27 & i28;
                                                    int i30 = i29 ^ ~i11;
                                                    int i31 = ~(i29 & i11) & (i29 | i11) | i29 & i11;
                                                    int i32 = ~(i31 & ~0) & (i31 | 0xffffffff);
                                                    int i33 = -970 * (i24 ^ i32 | i24 & i32);
                                                    int i34 = (i17 & i33) + (i17 | i33);
                                                    int i35 = ~0 & ~-1 | ~0 & ~-1;
                                                    int i36 = i10 ^ ~i35;
                                                    int i37 = i10 & i35;
                                                    int i38 = ~0 & ~i10;
                                                    int i39 = i37 ^ i38 | i37 & i38;
                                                    int i40 = i39 ^ ~i11;
                                                    int i41 = i39 ^ i11 | i39 & i11;
                                                    int i42 = ~(~0 & ~0) & (0xffffffff | 0xffffffff);
                                                    int i43 = i41 ^ ~i42;
                                                    int i44 = i41 & i42;
                                                    int i45 = ~0 & (i41 & ~-1 | ~0 & ~i41);
                                                    int i46 = -(1940 * (i44 ^ i45 | i44 & i45));
                                                    int i47 = -i46;
                                                    int i48 = (i34 ^ i47 | i34 & i47) << 1;
                                                    int i49 = -i46;
                                                    int i50 = i34 & ~i49 | i49 & ~i34;
                                                    int i51 = (i48 & -i50) + (i48 | -i50);
                                                    int i52 = i10 & ~0;
                                                    int i53 = ~(i52 & ~0) & (i52 | 0xffffffff) & (~i10 | i10 & ~0);
                                                    int i54 = i11 ^ ~-1;
                                                    int i55 = i11 & ~0;
                                                    int i56 = i55 & ~-1 | ~0 & ~i55;
                                                    int i57 = ~i11 | i11 & ~0;
                                                    int i58 = i56 ^ ~i57;
                                                    int i59 = i56 & i57;
                                                    int i60 = i53 ^ i59;
                                                    int i61 = i53 & i59;
                                                    int i62 = i60 ^ i61 | i60 & i61;
                                                    int i63 = i62 ^ ~-1;
                                                    int i64 = i62 & ~0;
                                                    int i65 = i64 & ~-1 | ~0 & ~i64;
                                                    int i66 = ~i62 | i62 & ~0;
                                                    int i67 = i65 ^ ~i66;
                                                    int i68 = i65 & i66;
                                                    int i69 = ~0 & ~-1 | ~0 & ~-1;
                                                    int i70 = identityHashCode ^ ~i69;
                                                    int i71 = identityHashCode & i69;
                                                    int i72 = ~0 & (identityHashCode & ~-1 | ~0 & ~identityHashCode);
                                                    int i73 = i71 ^ i72 | i71 & i72;
                                                    int i74 = ~(i73 & i11) & (i73 | i11);
                                                    int i75 = i73 ^ ~i11;
                                                    int i76 = i73 & i11;
                                                    int i77 = i74 ^ i76 | i74 & i76;
                                                    int i78 = i77 ^ ~-1;
                                                    int i79 = i77 & ~0;
                                                    int i80 = ~(i79 & ~0) & (i79 | 0xffffffff);
                                                    int i81 = ~i77 | i77 & ~0;
                                                    int i82 = i80 ^ ~i81;
                                                    int i83 = i80 & i81;
                                                    int i84 = i68 & ~i83 | i83 & ~i68;
                                                    int i85 = i68 ^ ~i83;
                                                    int i86 = i68 & i83;
                                                    int i87 = -(-(970 * (i84 ^ i86 | i84 & i86)));
                                                    int i88 = ~(i87 & ~0) & (i87 | 0xffffffff);
                                                    int i89 = (i51 & -i88) + (i51 | -i88) - 1;
                                                    int identityHashCode1 = System.identityHashCode(self);
                                                    int i90 = 956840871 * 631508050;
                                                    int i91 = -956840871 * -880546235;
                                                    int i92 = 980 * i90;
                                                    int i93 = -978 * i91;
                                                    int i94 = i92 ^ ~i93;
                                                    int i95 = i92 & i93;
                                                    int i96 = -(i92 | i93);
                                                    int i97 = ((i95 | -i96) << 1) - (i95 ^ -i96);
                                                    int i98 = i91 & ~0;
                                                    int i99 = ~(i98 & ~0) & (i98 | 0xffffffff);
                                                    int i100 = i91 | 0xffffffff;
                                                    int i101 = i99 ^ ~i100;
                                                    int i102 = i99 & i100;
                                                    int i103 = identityHashCode1 & ~0;
                                                    int i104 = (i103 & ~-1 | ~0 & ~i103)
                                                            & (~identityHashCode1 | identityHashCode1 & ~0);
                                                    int i105 = ~(i102 & i104) & (i102 | i104);
                                                    int i106 = i102 ^ ~i104;
                                                    int i107 = i102 & i104;
                                                    int i108 = i105 ^ i107 | i105 & i107;
                                                    int i109 = -(979 * (~(i108 & ~0) & (i108 | 0xffffffff)));
                                                    int i110 = -i109;
                                                    int i111 = -i109;
                                                    int i112 = ((i97 ^ i110 | i97 & i110) << 1)
                                                            - (i97 & ~i111 | i111 & ~i97);
                                                    int i113 = -979
                                                            * (i90 ^ identityHashCode1 | i90 & identityHashCode1);
                                                    int i114 = ((i112 ^ i113 | i112 & i113) << 1)
                                                            - (i112 & ~i113 | i113 & ~i112);
                                                    int i115 = i91 ^ ~-1;
                                                    int i116 = ~(i91 & ~0);
                                                    int i117 = i91 | 0xffffffff;
                                                    int i118 = i116 ^ ~i117;
                                                    int i119 = i116 & i117;
                                                    int i120 = i119 ^ identityHashCode1 | i119 & identityHashCode1;
                                                    int i121 = i120 ^ ~-1;
                                                    int i122 = i120 & ~0;
                                                    int i123 = i122 & ~-1 | ~0 & ~i122;
                                                    int i124 = i120 | 0xffffffff;
                                                    int i125 = i123 ^ ~i124;
                                                    int i126 = i123 & i124;
                                                    int i127 = ~(identityHashCode1 & ~0)
                                                            & (identityHashCode1 | 0xffffffff);
                                                    int i128 = i127 & ~i90 | i90 & ~i127;
                                                    int i129 = i127 ^ ~i90;
                                                    int i130 = i127 & i90;
                                                    int i131 = i128 ^ i130 | i128 & i130;
                                                    int i132 = i131 ^ ~-1;
                                                    int i133 = ~(i131 & ~0);
                                                    int i134 = ~i131 | i131 & ~0;
                                                    int i135 = i133 ^ ~i134;
                                                    int i136 = i133 & i134;
                                                    int i137 = i126 ^ i136;
                                                    int i138 = i126 ^ ~i136;
                                                    int i139 = i126 & i136;
                                                    int i140 = -(979 * (i137 ^ i139 | i137 & i139));
                                                    int i141 = -i140;
                                                    int i142 = -i140;
                                                    int i143 = i114 ^ ~i142;
                                                    switch (i89 > (i114 & ~i141 | i141 & ~i114)
                                                            - ~-(-((i114 & i142) << 1)) - 1 ? 1 : 0) {
                                                        case 0:
                                                            {
                                                                int i144 = 2 % 2;
                                                                break;
                                                            }
                                                        default:
                                                            {
                                                                int i144 = 3 / 5;
                                                                break;
                                                            }
                                                    }
                                                    break;
                                                }
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                default:
                                    break;
                            }
                            int flagNow = UiCustomizationHandler.flag;
                            int i3 = -47;
                            int i4 = flagNow ^ -i3;
                            int i5 = -i3;
                            int i6 = flagNow ^ ~i5;
                            int i7 = -((flagNow & i5) << 1);
                            // i4 is flag ^ 47 and -i7 is 2 * (flag & 47), so i8 is their sum, flag
                            // + 47. After the traced logos path, 87 + 47 = 134 gives counter 6.
                            // For an unrecognised id, flag is still 1 and counter becomes 48.
                            int i8 = ((i4 | -i7) << 1) - (i4 ^ -i7);
                            UiCustomizationHandler.counter = i8 % 128;
                            if (i8 % 2 != 0) {}
                            // Reached for the logos divider whether or not it was styled, and for
                            // any id that is none of the info, selection or logos dividers.
                            return null;
                        }
                }
            default:
                {
                    int counterValue = UiCustomizationHandler.counter;
                    int i3 = -103;
                    int i4 = -i3;
                    int i5 = counterValue & ~i4 | i4 & ~counterValue;
                    int i6 = -i3;
                    int i7 = counterValue ^ ~i6;
                    int i8 = (counterValue & i6) << 1;
                    // i5 is counter ^ 103 and i8 is 2 * (counter & 103), so i9 is counter + 103.
                    // For the info divider from the initial state, counter is 122 and flag becomes
                    // 225 % 128 = 97. That value is odd, so the default branch below reads the
                    // customization.
                    int i9 = (i5 & i8) + (i5 | i8);
                    UiCustomizationHandler.flag = i9 % 128;
                    l9: {
                        ExpandableInfoCustomization expandableInfoCustomization;
                        switch (i9 % 2 == 0 ? 20 : 99) {
                            case 20:
                                {
                                    ExpandableInfoCustomization customization = expandableInfoCustomization = handler.uiCustomization.getExpandableInfoCustomization();
                                    int i10;
                                    try {
                                        int length = ((Object[]) null).length;
                                        i10 = customization != null ? 1 : 0;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                    switch (i10) {
                                        case 1:
                                            break;
                                        default:
                                            break l9;
                                    }
                                    break;
                                }
                            default:
                                // A null expandable-info customization breaks out of l9. This
                                // skips the styling and both updates inside the block, while the
                                // code after the block still derives flag from the unchanged
                                // counter.
                                switch ((expandableInfoCustomization = handler.uiCustomization.getExpandableInfoCustomization())
                                        != null ? 15 : 8) {
                                    case 15:
                                        break;
                                    default:
                                        break l9;
                                }
                                break;
                        }
                        // flag - ~47 - 1 is flag + 47. Continuing the info trace, 97 + 47 = 144,
                        // so counter becomes 16.
                        int i10 = UiCustomizationHandler.flag - ~47 - 1;
                        UiCustomizationHandler.counter = i10 % 128;
                        if (i10 % 2 != 0) {}
                        // The same pairing of view, border colour and boxed width used for the
                        // other dividers, so the info divider gets the expandable-info border
                        // settings.
                        String borderColor = expandableInfoCustomization.getBorderColor();
                        int borderWidth = expandableInfoCustomization.getBorderWidth();
                        dispatch(new Object[]{view, borderColor, Integer.valueOf(borderWidth)},
                                -192516041 * 1362638246, 192516041 * -1593791029, borderWidth);
                        int counterNow = UiCustomizationHandler.counter;
                        int i11 = counterNow ^ ~117;
                        // Xor plus shifted and is addition, giving counter + 117. From 16, flag
                        // becomes 133 % 128 = 5.
                        int i12 = (counterNow ^ 0x75) + ((counterNow & 0x75) << 1);
                        UiCustomizationHandler.flag = i12 % 128;
                        if (i12 % 2 == 0) {}
                        int i13 = 2 % 2;
                    }
                    int counterNow = UiCustomizationHandler.counter;
                    int i10 = -(-67);
                    int i11 = counterNow - (i10 & ~-1 | ~0 & ~i10);
                    int i12 = -1;
                    // counter - ~67 is counter + 68, and adding -1 leaves counter + 67. From 16
                    // this sets flag to 83, which is odd, so case 30 returns null. If the
                    // customization was null, counter is still 122 and flag becomes 189 % 128 =
                    // 61.
                    int i13 = (i11 ^ i12) + ((i11 & i12) << 1);
                    UiCustomizationHandler.flag = i13 % 128;
                    switch (i13 % 2 == 0 ? 76 : 30) {
                        case 76:
                            try {
                                int i14 = 45 / 0;
                                return null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return null;
                    }
                }
        }
    }

    // Applies the corner radius (when not negative) and the rest of the button customization to a button.
    private static Object applyButtonStyle(Object[] args) {
        // args holds the handler, the Button and its ButtonCustomization, in that order. A
        // mismatched type fails a cast before any shared state is touched.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        View view = (Button) args[1];
        ButtonCustomization customization = (ButtonCustomization) args[2];
        int i = 2 % 2;
        int flagValue = UiCustomizationHandler.flag;
        int i1 = -65;
        // ((flag | 65) << 1) - (flag ^ 65) is flag + 65. From the initial flag of 1, counter
        // becomes 66, which is even, so case 0 reads the corner radius.
        int i2 = ((flagValue | -i1) << 1) - (flagValue ^ -i1);
        UiCustomizationHandler.counter = i2 % 128;
        l1: {
            int cornerRadius;
            switch (i2 % 2 != 0 ? 1 : 0) {
                case 0:
                    // A negative corner radius breaks out of l1, skipping the corner-radius
                    // dispatch and its counter update, while zero or more proceeds. For example, a
                    // radius of 8 continues here, while -1 goes straight to the general button
                    // dispatch below.
                    switch ((cornerRadius = customization.getCornerRadius()) >= 0 ? 1 : 0) {
                        case 1:
                            break;
                        default:
                            break l1;
                    }
                    break;
                default:
                    {
                        int i3 = cornerRadius = customization.getCornerRadius();
                        int i4;
                        try {
                            int length = ((Object[]) null).length;
                            i4 = i3 >= 0 ? 0 : 1;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (i4) {
                            case 0:
                                break;
                            default:
                                break l1;
                        }
                        break;
                    }
            }
            // The button's current background drawable is passed along with the radius.
            // View.getBackground returns null when no background is set, and that null goes into
            // the array unchanged.
            Drawable background = view.getBackground();
            // Autoboxing turns the radius into an Integer so it can sit in the Object array next
            // to the drawable.
            Integer integer = cornerRadius;
            Drawable drawable = background;
            UiCustomizationHandler self = handler;
            // The array order is handler, drawable, boxed radius. The last argument is the
            // handler's identity hash code, not a value from the customization.
            dispatch(new Object[]{self, drawable, integer}, -111137015 * -1371652369, 111137015 * -1371652369,
                    System.identityHashCode(self));
            int flagNow = UiCustomizationHandler.flag;
            int i3 = -71;
            int i4 = (flagNow | -i3) << 1;
            int i5 = flagNow ^ -i3;
            // i4 is 2 * (flag | 71) and i5 is flag ^ 71, so i6 is flag + 71. With flag still 1
            // from the start, counter becomes 72.
            int i6 = (i4 ^ -i5) + ((i4 & -i5) << 1);
            UiCustomizationHandler.counter = i6 % 128;
            switch (i6 % 2 != 0 ? 41 : 67) {
                case 67:
                    {
                        int i7 = 2 % 2;
                        break;
                    }
                default:
                    {
                        int i7 = 2 / 2;
                        break;
                    }
            }
        }
        // Runs after block l1 whatever the corner radius was, so the view and its full
        // customization are always passed on, even when the radius was skipped. The last argument
        // is the current time in milliseconds truncated to int.
        dispatch(new Object[]{view, customization}, -1899796397 * -1555019587, 1899796397 * -1179978452,
                (int) System.currentTimeMillis());
        int counterValue = UiCustomizationHandler.counter;
        int i3 = -9;
        int i4 = -i3;
        int i5 = (counterValue ^ i4 | counterValue & i4) << 1;
        int i6 = -i3;
        int i7 = ~(counterValue & i6) & (counterValue | i6);
        // i5 is 2 * (counter | 9) and i7 is counter ^ 9, so i8 is counter + 9. From counter 72,
        // flag ends at 81. Without the corner-radius step, counter is still 66 and flag becomes
        // 75.
        int i8 = (i5 ^ -i7) + ((i5 & -i7) << 1);
        UiCustomizationHandler.flag = i8 % 128;
        if (i8 % 2 == 0) {}
        // Always null; the method's effect comes only from the dispatch calls and the updated
        // counter and flag.
        return null;
    }
}
