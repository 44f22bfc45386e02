/*
 * Applies optional styling to an Android TextView: a text color parsed from a hex code, a typeface
 * looked up by font name through the view's context, and a text size when it is above zero. The
 * single method takes its four inputs packed in an Object array and always returns null, so its
 * effect is only on the passed view. Each step either applies its style or is skipped on a null
 * parse or a non-positive size. Interleaved with this, the method advances two static counters
 * whose parity selects which switch arm runs. The counters are unsynchronized shared state across
 * all calls.
 */
package com.adyen.threeds2.internal.ui;

import android.graphics.Typeface;
import android.widget.TextView;
import com.adyen.threeds2.customization.Customization;

public final class UiCustomizationHandler {
    /**
     * Written only once per call, as stateFlag plus 61 modulo 128, and read by every later counter
     * step in the same call. Because stateFlag is odd on entry, this value is always even and lies
     * in 0 to 127; for example, the first call sets it to 62.
     */
    private static int stateCounter = 0;
    /**
     * Starts at 1 and is overwritten several times per call, but the last write always leaves it
     * at stateCounter plus 91 modulo 128. That value is odd, so the next call sees an odd flag
     * again. For example, the first call ends with 62 + 91 = 153, which becomes 25; the second
     * call then computes a counter of 86 and ends with a flag of 49.
     */
    private static int stateFlag = 1;

    /**
     * Applies a hex text color, a typeface and a positive text size to a text view.
     * Arguments: the text view, the color code, the font name and the text size.
     */
    private static Object applyCustomization(Object[] objArr) {
        // The arguments are taken by position: view, color code, font name, size. A wrong element
        // type fails here with a ClassCastException before anything is styled.
        TextView textView = (TextView) objArr[0];
        String str = (String) objArr[1];
        String str2 = (String) objArr[2];
        int intValue = ((Number) objArr[3]).intValue();
        // This copy of the size feeds only the arithmetic inside the typeface branch; the size
        // check further down uses intValue directly.
        int i = intValue;
        int i1 = 2 % 2;
        int flag = UiCustomizationHandler.stateFlag;
        int i2 = -(-61);
        // Here i3 evaluates to 62, because -(~61) is 62. The next two steps add it to stateFlag
        // and then add -1, each written as a sum of xor/and or and/or terms, so i6 is stateFlag
        // plus 61. With the initial flag of 1 this gives 62.
        int i3 = -(~(i2 & ~0) & (i2 | 0xffffffff));
        int i4 = (flag ^ i3) + ((flag & i3) << 1);
        int i5 = -1;
        int i6 = (i4 & i5) + (i4 | i5);
        UiCustomizationHandler.stateCounter = i6 % 128;
        l1: {
            Integer parseHexColorCode;
            // Since i6 is always even, the test yields 1 and the default arm runs. It parses the
            // color code, and a null result breaks out of block l1, skipping both setTextColor and
            // the counter updates after it.
            switch (i6 % 2 != 0 ? 0 : 1) {
                case 0:
                    {
                        Integer parsedColor = parseHexColorCode = Customization.parseHexColorCode(str);
                        int i7;
                        try {
                            int i8 = 43 / 0;
                            i7 = parsedColor != null ? 1 : 0;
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
                    // The labels 13 and 65 only encode the non-null and null outcomes of the
                    // parse.
                    switch ((parseHexColorCode = Customization.parseHexColorCode(str)) != null ? 13 : 65) {
                        case 65:
                            break l1;
                        default:
                            break;
                    }
                    break;
            }
            // i7 plus i8 equals 2*(counter|115) minus (counter^115), which is counter + 115. For
            // an even counter that sum is odd, so arm 86, the default, applies the color. For
            // example, a counter of 62 gives 177, and the flag becomes 49.
            int counter = UiCustomizationHandler.stateCounter;
            int i7 = (counter | 0x73) << 1;
            int i8 = -(counter & ~115 | 0x73 & ~counter);
            int i9 = (i7 & i8) + (i7 | i8);
            UiCustomizationHandler.stateFlag = i9 % 128;
            switch (i9 % 2 == 0 ? 55 : 86) {
                case 55:
                    textView.setTextColor(parseHexColorCode.intValue());
                    try {
                        int length = ((Object[]) null).length;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    // parseHexColorCode is non-null at this point because the null result already
                    // left block l1. Its int value is used as the color.
                    textView.setTextColor(parseHexColorCode.intValue());
                    break;
            }
            int counter1 = UiCustomizationHandler.stateCounter;
            int i10 = 0x79 & ~-1 | ~0 & ~121;
            // i10 is ~121, which is -122, so i11 reduces to counter + 121. Only stateFlag changes
            // here, and the empty if that follows has no effect on the view.
            int i11 = ((counter1 | -i10) << 1) - (counter1 ^ -i10) - 1;
            UiCustomizationHandler.stateFlag = i11 % 128;
            if (i11 % 2 == 0) {}
            int i12 = 2 % 2;
        }
        Typeface parseTypeface;
        // The font name is resolved with the view's own context. A null result skips both
        // setTypeface and the whole arithmetic block below, which goes straight to the size step.
        switch ((parseTypeface = Customization.parseTypeface(textView.getContext(), str2)) != null ? 1 : 0) {
            case 1:
                {
                    int counter = UiCustomizationHandler.stateCounter;
                    int i7 = -27;
                    int i8 = -i7;
                    int i9 = counter ^ ~i8;
                    int i10 = -i7;
                    // With i8 and i10 both 27, this mixes the counter with 27 into stateFlag. The
                    // result can be negative, but stateFlag is written again before the method
                    // returns.
                    int i11 = (counter & i8) - ~-(-(counter ^ i10 | counter & i10)) - 1;
                    UiCustomizationHandler.stateFlag = i11 % 128;
                    if (i11 % 2 == 0) {}
                    // The typeface is applied before the long computation that follows, so nothing
                    // computed below can change which typeface the view ends up with.
                    textView.setTypeface(parseTypeface);
                    // i12 and, later, i83 copy the requested size. They are combined with constant
                    // products and bitwise terms into i82 and into the right-hand operand of the
                    // comparison below.
                    int i12 = i;
                    int i13 = 862187387 * -402499841;
                    int i14 = -862187387 * -1611193783;
                    int i15 = 934 * i13;
                    int i16 = -(-932 * i14);
                    int i17 = (i15 & -i16) + (i15 | -i16);
                    int i18 = ~(i14 & ~0) & (i14 | 0xffffffff);
                    int i19 = i13 ^ ~-1;
                    int i20 = i13 & ~0;
                    int i21 = ~(i20 & ~0) & (i20 | 0xffffffff);
                    int i22 = ~i13 | i13 & ~0;
                    int i23 = i21 ^ ~i22;
                    int i24 = i21 & i22;
                    int i25 = ~i12;
                    int i26 = i24 ^ i25 | i24 & i25;
                    int i27 = i26 ^ ~-1;
                    int i28 = i26 & ~0;
                    int i29 = i28 & ~-1 | ~0 & ~i28;
                    int i30 = ~i26 | i26 & ~0;
                    int i31 = i29 ^ ~i30;
                    int i32 = i29 & i30;
                    int i33 = ~(i18 & i32) & (i18 | i32);
                    int i34 = i18 & i32;
                    int i35 = i17 + -933 * (i33 ^ i34 | i33 & i34);
                    int i36 = i14 ^ ~-1;
                    int i37 = i14 & ~0;
                    int i38 = i37 & ~-1 | ~0 & ~i37;
                    int i39 = ~i14 | i14 & ~0;
                    int i40 = i38 ^ ~i39;
                    int i41 = i38 & i39;
                    int i42 = ~(i12 & ~0) & (i12 | 0xffffffff);
                    int i43 = i41 ^ i42 | i41 & i42;
                    int i44 = i43 & ~0;
                    int i45 = ~(i44 & ~0) & (i44 | 0xffffffff);
                    int i46 = i43 | 0xffffffff;
                    int i47 = i45 ^ ~i46;
                    int i48 = i45 & i46;
                    int i49 = i14 ^ ~-1;
                    int i50 = i14 & ~0;
                    int i51 = ~(i50 & ~0) & (i50 | 0xffffffff);
                    int i52 = ~i14 | i14 & ~0;
                    int i53 = i51 ^ ~i52;
                    int i54 = i51 & i52;
                    int i55 = ~(i54 & i13) & (i54 | i13);
                    int i56 = i54 ^ ~i13;
                    int i57 = i54 & i13;
                    int i58 = i55 ^ i57 | i55 & i57;
                    int i59 = ~(~0 & ~0) & (0xffffffff | 0xffffffff);
                    int i60 = i58 ^ ~i59;
                    int i61 = i58 & i59;
                    int i62 = i58 & ~-1 | ~0 & ~i58;
                    int i63 = 0xffffffff ^ ~i62;
                    int i64 = ~0 & i62;
                    int i65 = i61 ^ i64 | i61 & i64;
                    int i66 = i48 ^ ~i65;
                    int i67 = -(933 * (~(i48 & i65) & (i48 | i65) | i48 & i65));
                    int i68 = -i67;
                    int i69 = i35 ^ ~i68;
                    int i70 = -i67;
                    int i71 = (i35 & i68) + (i35 ^ i70 | i35 & i70);
                    int i72 = i13 ^ i14;
                    int i73 = i13 & i14;
                    int i74 = i72 ^ i73 | i72 & i73;
                    int i75 = i74 ^ ~-1;
                    int i76 = ~(i74 & ~0);
                    int i77 = ~i74 | i74 & ~0;
                    int i78 = i76 ^ ~i77;
                    int i79 = 933 * (i76 & i77);
                    int i80 = i71 & ~i79 | i79 & ~i71;
                    int i81 = (i71 & i79) << 1;
                    int i82 = (i80 ^ i81) + ((i80 & i81) << 1);
                    int i83 = i;
                    int i84 = -1594102035 * 1511690465;
                    int i85 = 1594102035 * 1801842454;
                    int i86 = 595 * i84;
                    int i87 = -(-1187 * i85);
                    int i88 = -i87;
                    int i89 = (i86 ^ i88 | i86 & i88) << 1;
                    int i90 = -i87;
                    int i91 = -(i86 & ~i90 | i90 & ~i86);
                    int i92 = ((i89 | i91) << 1) - (i89 ^ i91);
                    int i93 = ~-1;
                    int i94 = i84 ^ ~i93;
                    int i95 = i84 & i93;
                    int i96 = ~i84;
                    int i97 = 0xffffffff ^ ~i96;
                    int i98 = ~0 & i96;
                    int i99 = i95 ^ i98 | i95 & i98;
                    int i100 = i99 ^ ~i85;
                    int i101 = i99 & ~i85 | i85 & ~i99 | i99 & i85;
                    int i102 = ~0 & ~-1 | ~0 & ~-1;
                    int i103 = i101 ^ ~i102;
                    int i104 = ~(i101 & ~0) & (i101 | 0xffffffff);
                    int i105 = 0xffffffff ^ ~i104;
                    int i106 = i101 & i102 | ~0 & i104;
                    int i107 = i83 ^ ~-1;
                    int i108 = i83 & ~0;
                    int i109 = i108 & ~-1 | ~0 & ~i108;
                    int i110 = ~i83 | i83 & ~0;
                    int i111 = i109 ^ ~i110;
                    int i112 = i109 & i110;
                    int i113 = i112 & ~i85 | i85 & ~i112 | i112 & i85;
                    int i114 = i113 ^ ~-1;
                    int i115 = i113 & ~0;
                    int i116 = i115 & ~-1 | ~0 & ~i115;
                    int i117 = ~i113 | i113 & ~0;
                    int i118 = i116 ^ ~i117;
                    int i119 = i116 & i117;
                    int i120 = ~(i106 & i119) & (i106 | i119);
                    int i121 = i106 & i119;
                    int i122 = -(-1188 * (i120 ^ i121 | i120 & i121));
                    int i123 = (i92 ^ -i122) + ((i92 & -i122) << 1);
                    int i124 = i84 ^ ~-1;
                    int i125 = ~(i84 & ~0);
                    int i126 = ~i84 | i84 & ~0;
                    int i127 = i125 ^ ~i126;
                    int i128 = i125 & i126;
                    int i129 = i128 & ~i85 | i85 & ~i128;
                    int i130 = i128 ^ ~i85;
                    int i131 = i128 & i85;
                    int i132 = i129 ^ i131 | i129 & i131;
                    int i133 = i132 ^ ~-1;
                    int i134 = i132 & ~0;
                    int i135 = i134 & ~-1 | ~0 & ~i134;
                    int i136 = i132 | 0xffffffff;
                    int i137 = i135 ^ ~i136;
                    int i138 = i135 & i136;
                    int i139 = ~(i85 & ~0);
                    int i140 = ~i85 | i85 & ~0;
                    int i141 = i139 ^ ~i140;
                    int i142 = i139 & i140;
                    int i143 = ~(i142 & i83) & (i142 | i83);
                    int i144 = i142 ^ ~i83;
                    int i145 = i142 & i83;
                    int i146 = i143 ^ i145 | i143 & i145;
                    int i147 = ~0 & ~-1 | ~0 & ~-1;
                    int i148 = i146 ^ ~i147;
                    int i149 = i146 & i147;
                    int i150 = ~i146;
                    int i151 = 0xffffffff ^ ~i150;
                    int i152 = ~0 & i150;
                    int i153 = i138 | (i149 ^ i152 | i149 & i152);
                    int i154 = ~-1;
                    int i155 = i83 ^ ~i154;
                    int i156 = i83 & i154 | ~0 & (~(i83 & ~0) & (i83 | 0xffffffff));
                    int i157 = i156 ^ i84;
                    int i158 = i156 & i84;
                    int i159 = i157 ^ i158 | i157 & i158;
                    int i160 = i159 ^ ~-1;
                    int i161 = i159 & ~0;
                    int i162 = ~(i161 & ~0) & (i161 | 0xffffffff);
                    int i163 = i159 | 0xffffffff;
                    int i164 = i162 ^ ~i163;
                    int i165 = i162 & i163;
                    int i166 = ~(i153 & i165) & (i153 | i165);
                    int i167 = i153 & i165;
                    int i168 = 594 * (i166 ^ i167 | i166 & i167);
                    int i169 = i168 & ~-1 | ~0 & ~i168;
                    int i170 = (i123 & -i169) + (i123 | -i169);
                    int i171 = -1;
                    int i172 = (i170 ^ i171) + ((i170 & i171) << 1);
                    int i173 = i85 & ~0;
                    int i174 = ~(i173 & ~0) & (i173 | 0xffffffff) & (~i85 | i85 & ~0);
                    int i175 = ~i83;
                    int i176 = i174 ^ ~i175;
                    int i177 = ~(i174 & i175) & (i174 | i175) | i174 & i175;
                    int i178 = ~-1;
                    int i179 = i177 ^ ~i178;
                    int i180 = i177 & i178;
                    int i181 = i177 & ~-1 | ~0 & ~i177;
                    int i182 = 0xffffffff ^ ~i181;
                    int i183 = ~0 & i181;
                    int i184 = i180 ^ i183 | i180 & i183;
                    int i185 = i85 & ~0;
                    int i186 = i185 & ~-1 | ~0 & ~i185;
                    int i187 = ~i85 | i85 & ~0;
                    int i188 = i186 ^ ~i187;
                    int i189 = i186 & i187;
                    int i190 = i189 ^ ~i84;
                    int i191 = ~(i189 & i84) & (i189 | i84) | i189 & i84;
                    int i192 = i191 & ~0;
                    int i193 = i192 & ~-1 | ~0 & ~i192;
                    int i194 = ~i191 | i191 & ~0;
                    int i195 = i193 ^ ~i194;
                    int i196 = i193 & i194;
                    int i197 = i184 ^ i196 | i184 & i196;
                    int i198 = i83 ^ ~-1;
                    int i199 = ~(i83 & ~0) & (~i83 | i83 & ~0);
                    int i200 = ~(i199 & i84) & (i199 | i84);
                    int i201 = i199 ^ ~i84;
                    int i202 = i199 & i84;
                    int i203 = i200 ^ i202 | i200 & i202;
                    int i204 = ~-1;
                    int i205 = i203 ^ ~i204;
                    int i206 = i203 & i204;
                    int i207 = ~(i203 & ~0) & (i203 | 0xffffffff);
                    int i208 = 0xffffffff ^ ~i207;
                    int i209 = ~0 & i207;
                    int i210 = i206 ^ i209 | i206 & i209;
                    int i211 = -(-(594 * (i197 ^ i210 | i197 & i210)));
                    int i212 = -(i211 & ~-1 | ~0 & ~i211);
                    // The comparison picks label 64 or 57. Both arms only assign a local and
                    // break, so the view and both static fields are in the same state after either
                    // arm.
                    switch (i82 > (i172 & i212) + (i172 | i212) - ~-1 - 1 ? 64 : 57) {
                        case 57:
                            {
                                int i213 = 2 % 2;
                                break;
                            }
                        default:
                            {
                                int i213 = -3;
                                int i214 = -i213;
                                int i215 = -i213;
                                int i216 = ((2 ^ i214 | 2 & i214) << 1) - (~(2 & i215) & (2 | i215));
                                break;
                            }
                    }
                    break;
                }
            default:
                break;
        }
        // Only a strictly positive size is applied. A value of zero or below leaves the view's
        // current text size unchanged.
        switch (intValue > 0 ? 61 : 51) {
            case 51:
                break;
            default:
                {
                    // The expression counter - ~99 - 1 equals counter + 99, which is odd for an
                    // even counter, so the default arm runs. For example, 62 gives 161, and the
                    // flag becomes 33.
                    int i7 = UiCustomizationHandler.stateCounter - ~99 - 1;
                    UiCustomizationHandler.stateFlag = i7 % 128;
                    switch (i7 % 2 == 0 ? 0 : 1) {
                        case 0:
                            textView.setTextSize(intValue);
                            try {
                                int length = ((Object[]) null).length;
                                break;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            // The one-argument setTextSize reads the value in scaled pixels (sp),
                            // so a size of 14 is 14sp and follows the user's font scale.
                            textView.setTextSize(intValue);
                            break;
                    }
                    int counter = UiCustomizationHandler.stateCounter;
                    // This adds 83 to the counter and stores the result in stateFlag. Neither of
                    // the arms that follow uses its local value afterwards.
                    int i8 = (counter ^ 0x53) + ((counter & 0x53) << 1);
                    UiCustomizationHandler.stateFlag = i8 % 128;
                    switch (i8 % 2 == 0 ? 49 : 42) {
                        case 49:
                            {
                                int i9 = 5 >>> 4;
                                break;
                            }
                        default:
                            {
                                int i9 = 2 % 2;
                                break;
                            }
                    }
                    break;
                }
        }
        // i9 works out to counter + 91, the same pattern as the color step. This is the final
        // stateFlag write of every call, and because the counter is even it leaves the flag odd
        // for the next call.
        int counter = UiCustomizationHandler.stateCounter;
        int i7 = (counter | 0x5b) << 1;
        int i8 = -(counter & ~91 | 0x5b & ~counter);
        int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
        UiCustomizationHandler.stateFlag = i9 % 128;
        if (i9 % 2 == 0) {}
        // The method always returns null, even when every style was applied, so a caller cannot
        // tell from the result which steps took effect.
        return null;
    }
}
