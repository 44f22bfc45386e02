/*
 * Applies a UiCustomization's expandable-info colors to an ExpandableInfoTextView, with every
 * operation reached through one static dispatch method that takes its arguments as an Object
 * array. The three int selectors pick a case: some cases run inline, others hand the array to
 * helper methods, and one re-enters dispatch with an extra Boolean. Along every inline path the
 * two static counters, stateIndex and savedState, are each stepped by a fixed amount and reduced
 * modulo 128. Because they are static, every instance and every call shares and changes them.
 */
package com.adyen.threeds2.internal.ui;
import android.graphics.drawable.Drawable;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.ExpandableInfoCustomization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;

public final class UiCustomizationHandler {
    /**
     * Source of the values read in case 12; a handler only ever reads its own instance's
     * customization.
     */
    private final UiCustomization uiCustomization;
    /**
     * Written only as a sum taken modulo 128, which in Java keeps it between -127 and 127, since a
     * negative sum gives a negative remainder.
     */
    private static int stateIndex = 0;
    private static int savedState = 1;

    // Routes a call to one of the handler's operations; the three keys together select the operation.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int selectorC) {
        // The selector expression must come out as 1 through 19 to reach a named case; any other
        // result falls through to the default helper.
        switch (selectorA*-949+selectorB*-949+1900*(~(~selectorB|~selectorC)|~(~selectorA|selectorC))+(-950*(~(~selectorC|selectorA)|~(selectorB|selectorC)))+(950*(~(~selectorC|selectorB)|~(selectorA|selectorC)))) {
            case 1:
                return dispatchCase1(args);
            case 2:
                return dispatchCase2(args);
            case 3:
                return dispatchCase3(args);
            case 4:
                return dispatchCase4(args);
            case 5:
                return dispatchCase5(args);
            case 6:
                return dispatchCase6(args);
            case 7:
                return dispatchCase7(args);
            case 8: {
                // Expects args as handler, drawable, Integer in that order; a shorter array or a
                // wrong element type throws ArrayIndexOutOfBoundsException or ClassCastException.
                UiCustomizationHandler uiCustomizationHandler = (UiCustomizationHandler) args[0];
                Drawable drawable = (Drawable) args[1];
                Integer num = (Integer) args[2];
                int ignored = 2 % 2;
                int saved = savedState;
                int negOffset = -41;
                int offset = -negOffset;
                // The bit mix works out to saved + 41. With savedState 1, (1 | 41) << 1 is 82 and
                // 1 ^ 41 is 40, so next is 82 - 40 = 42.
                int next = ((saved | -negOffset) << 1) - (saved & ~offset | offset & ~saved);
                stateIndex = next % 128;
                if (next % 2 != 0) {
                }
                Boolean bool = false;
                // Forwards the same three values plus Boolean false, so the receiving case gets a
                // four-element array; the last selector depends on this handler's identity hash.
                dispatch(new Object[]{uiCustomizationHandler, drawable, num, bool}, 1456947635 * -2063347929, -1456947635 * 2056070080, System.identityHashCode(uiCustomizationHandler));
                // Adds 125 to savedState as it stands after the nested call; if savedState is 1
                // here, stateIndex becomes 126.
                int after = savedState + 125;
                stateIndex = after % 128;
                if (after % 2 != 0) {
                }
                return null;
            }
            case 9:
                return dispatchCase9(args);
            case 10:
                return dispatchCase10(args);
            case 11:
                return dispatchCase11(args);
            case 12: {
                UiCustomizationHandler uiCustomizationHandler2 = (UiCustomizationHandler) args[0];
                // Expects args as handler, view; only the view's setters are called, and the case
                // always returns null.
                ExpandableInfoTextView expandableInfoTextView = (ExpandableInfoTextView) args[1];
                int ignored = 2 % 2;
                int index = stateIndex;
                int offset = -(-37);
                int mask = ~(offset & ~0) & (offset | 0xffffffff);
                int sum = (index & -mask) + (index | -mask);
                int minusOne = -1;
                // The steps above reduce to stateIndex + 37. The mask is ~37, so -mask is 38 and
                // sum is index + 38; adding ~sum to 2 * sum then subtracts one.
                int next = (sum ^ minusOne) + ((sum & minusOne) << 1);
                savedState = next % 128;
                if (next % 2 == 0) {
                }
                ExpandableInfoCustomization expandableInfoCustomization = uiCustomizationHandler2.uiCustomization.getExpandableInfoCustomization();
                // With no expandable-info customization, the view is left unchanged and the case
                // returns early, still setting savedState to stateIndex + 121.
                if (expandableInfoCustomization == null) {
                    int current = stateIndex;
                    int negStep = -121;
                    int step = -negStep;
                    int doubled = (current ^ step | current & step) << 1;
                    int negated = -(current ^ -negStep);
                    int result = ((doubled | negated) << 1) - (doubled ^ negated);
                    savedState = result % 128;
                    if (result % 2 == 0) {
                    }
                    return null;
                }
                // A null from parseHexColorCode skips only this color; the indicator color below
                // is still tried.
                Number parseHexColorCode = Customization.parseHexColorCode(expandableInfoCustomization.getHighlightedBackgroundColor());
                switch (parseHexColorCode != null ? 68 : 88) {
                    case 68: {
                        int current = stateIndex;
                        // Equals stateIndex + 71, by the identity 2 * (a | b) - (a ^ b) = a + b.
                        // For example, stateIndex 0 gives 142 - 71 = 71.
                        int result = ((current ^ 0x47 | current & 0x47) << 1) - (current & ~71 | 0x47 & ~current);
                        savedState = result % 128;
                        if (result % 2 == 0) {
                        }
                        expandableInfoTextView.setHeaderBackgroundColor(parseHexColorCode.intValue());
                        int saved = savedState;
                        int unusedMix = saved ^ ~117;
                        int after = (saved & 0x75) - ~(saved | 0x75) - 1;
                        stateIndex = after % 128;
                        if (after % 2 != 0) {
                        }
                        int ignoredAfter = 2 % 2;
                        break;
                    }
                    default:
                        break;
                }
                // Handled separately from the header color, so either color, both or neither may
                // be applied.
                Number parseHexColorCode2 = Customization.parseHexColorCode(expandableInfoCustomization.getExpandedStateIndicatorColor());
                switch (parseHexColorCode2 != null ? 1 : 0) {
                    case 1: {
                        int current = stateIndex;
                        int negStep = -111;
                        int result = (current ^ -negStep) + ((current & -negStep) << 1);
                        savedState = result % 128;
                        if (result % 2 == 0) {
                        }
                        expandableInfoTextView.setStateIndicatorColor(parseHexColorCode2.intValue());
                        int currentAfter = stateIndex;
                        int step = -(-31);
                        int negMask = -(step & ~-1 | ~0 & ~step);
                        int sumAfter = (currentAfter & negMask) + (currentAfter | negMask);
                        // Computes stateIndex + 31. negMask comes out as 32, so sumAfter is
                        // stateIndex + 32, and -2 - ~sumAfter takes one away.
                        int after = ((sumAfter | -1) << 1) - (sumAfter ^ -1);
                        savedState = after % 128;
                        switch (after % 2 == 0 ? 33 : 82) {
                            case 33: {
                                int shifted = 2 >>> 5;
                                break;
                            }
                            default: {
                                int remainder = 2 % 2;
                                break;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                int saved = savedState;
                int negStep = -101;
                int step = -negStep;
                int unusedMix = saved ^ ~step;
                // Every path that found a customization ends here, with stateIndex set to
                // savedState + 101; for example, savedState 27 gives 128, which stores 0.
                int result = (saved ^ -negStep) + ((saved & step) << 1);
                stateIndex = result % 128;
                if (result % 2 != 0) {
                }
                return null;
            }
            case 13:
                return dispatchCase13(args);
            case 14:
                return dispatchCase14(args);
            case 15:
                return dispatchCase15(args);
            case 16:
                return dispatchCase16(args);
            case 17:
                return dispatchCase17(args);
            case 18:
                return dispatchCase18(args);
            case 19:
                return dispatchCase19(args);
            default:
                return dispatchDefault(args);
        }
    }
}
