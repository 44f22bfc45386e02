/*
 * Applies a UiCustomization to Android views by sorting each view on its runtime class and handing
 * the handler, the cast view and sometimes the view's style attribute id to dispatch, which is not
 * shown here. applyViewCustomization reads the style attribute once, then makes at most one
 * dispatch per call, for the first class that matches in a fixed order. applyButtonCustomization
 * works on a Button and a ButtonCustomization: it first dispatches the parsed background color
 * with the button's background drawable when that color parses, then always makes one more
 * dispatch with the whole customization. Both methods take their inputs packed in an Object[] with
 * the handler at index 0, and return null on every normal exit. Every path also rewrites the
 * static counter and state fields, each time setting one field to the other plus a constant,
 * reduced mod 128, and the parity of that sum chooses between switch arms.
 */
package com.adyen.threeds2.internal.ui;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.adyen.threeds2.customization.ButtonCustomization;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.DividerView;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

/**
 * Each instance holds one UiCustomization. The only other state is the two static int fields,
 * which every instance and every call shares.
 */
public final class UiCustomizationHandler {

    /**
     * The customization source for view styling. When it is null, applyViewCustomization returns
     * before reading the AttributeSet or touching the view.
     */
    private final UiCustomization uiCustomization;

    // Opaque-predicate counters, mutated on every call path of this class.
    private static int counter = 0;
    /**
     * Together with counter, this field starts at 0 or 1 and is always set from the other field
     * plus a positive constant of at most 119. Since the other field is already in 0..127, the sum
     * is at most 246, so it cannot overflow, and % 128 leaves both fields in 0..127 and never
     * negative.
     */
    private static int state = 1;

    // Applies the customization that matches the runtime type of the given view.
    private static Object applyViewCustomization(Object[] args) {
        // Argument layout: index 0 is the handler whose uiCustomization is consulted, index 1 is
        // the view to style, and index 2 is its AttributeSet. A caller that packs other types gets
        // a ClassCastException from these casts, and an array shorter than three gets an
        // ArrayIndexOutOfBoundsException.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        View view = (View) args[1];
        AttributeSet set = (AttributeSet) args[2];
        int i = 2 % 2;
        int counterValue = UiCustomizationHandler.counter;
        int offset = -105;
        int negOffset = -offset;
        // mixed is counter XOR 105 and shifted holds the carry bits (counter AND 105) moved left
        // one place. Because (a|b)*2 - (a^b) equals a + b, the next line reduces to mixed +
        // shifted, which is counter + 105. With counter 30, mixed is 119, shifted is 16, next is
        // 135 and state becomes 7.
        int mixed = counterValue & ~negOffset | negOffset & ~counterValue;
        int shifted = (counterValue & -offset) << 1;
        int next = ((mixed | shifted) << 1) - (mixed ^ shifted);
        UiCustomizationHandler.state = next % 128;
        if (next % 2 == 0) {}
        // With no UiCustomization nothing is dispatched for any view type, and only state is
        // updated before leaving.
        if (handler.uiCustomization == null) {
            // counter + 31 reduced mod 128. For example, counter 100 gives 131 and state 3; the
            // parity of the sum picks the switch arm.
            int result = UiCustomizationHandler.counter + 31;
            UiCustomizationHandler.state = result % 128;
            switch (result % 2 == 0 ? 99 : 1) {
                case 1:
                    return null;
                default:
                    try {
                        int trap = 99 / 0;
                        return null;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }
        // getStyleAttribute returns the resource id given by the style attribute of the XML set,
        // or 0 when there is none. set must be non-null once a customization exists. The id is
        // forwarded to the ProgressBar, Button, TextView and generic ViewGroup dispatches, but not
        // to the others.
        int styleAttribute = set.getStyleAttribute();
        // The class tests run in a fixed order and the first match wins, so each view gets at most
        // one dispatch: ProgressBar, then CompoundButton, Button, EditText, TextView, ToolbarView,
        // ExpandableInfoTextView, DividerView and finally any ViewGroup. A view that matches none
        // of these gets no dispatch, but still goes through the field updates.
        switch (view instanceof ProgressBar ? 0 : 1) {
            case 1:
                // In Android, CompoundButton is a subclass of Button, so this test has to come
                // before the Button test. If it were moved after that test, check boxes and
                // switches would take the plain Button path and its style-id dispatch.
                switch (view instanceof CompoundButton ? 1 : 0) {
                    case 0:
                        // Button extends TextView, so plain buttons are caught here, ahead of the
                        // TextView test further down, and never reach the TextView dispatch.
                        switch (view instanceof Button ? 1 : 0) {
                            case 1:
                                {
                                    int current = UiCustomizationHandler.state;
                                    int step = -65;
                                    int negStep = -step;
                                    // term1 is 2*(state|65) and term2 is state XOR 65. The sum of
                                    // term1 AND -term2 and term1 OR -term2 is term1 - term2, which
                                    // equals state + 65. For example, state 7 gives 142 - 70 = 72,
                                    // so counter becomes 72.
                                    int term1 = (current ^ negStep | current & negStep) << 1;
                                    int mask = -step;
                                    int term2 = current & ~mask | mask & ~current;
                                    int result = (term1 & -term2) + (term1 | -term2);
                                    UiCustomizationHandler.counter = result % 128;
                                    if (result % 2 != 0) {}
                                    Button button = (Button) view;
                                    // The handler, the button and the boxed style id go in the
                                    // array, and the style id is repeated as the last int
                                    // argument.
                                    dispatch(new Object[]{handler, button, Integer.valueOf(styleAttribute)},
                                            -783547525 * 1197624414, 783547525 * -896283885, styleAttribute);
                                    int current2 = UiCustomizationHandler.counter;
                                    // term3 is counter XOR 21 and -term5 is its carry (counter AND
                                    // 21) shifted left, so result2 is counter + 21. counter 72 has
                                    // no bits in common with 21, so the sum is 72 XOR 21 = 93 and
                                    // state becomes 93.
                                    int term3 = ~(current2 & 0x15) & (current2 | 0x15);
                                    int term4 = current2 ^ ~21;
                                    int term5 = -((current2 & 0x15) << 1);
                                    int result2 = ((term3 | -term5) << 1) - (term3 ^ -term5);
                                    UiCustomizationHandler.state = result2 % 128;
                                    // The parity of result2 chooses the return arm. Continuing the
                                    // example, odd 93 selects case 47.
                                    switch (result2 % 2 == 0 ? 75 : 47) {
                                        case 47:
                                            return null;
                                        default:
                                            try {
                                                int trap = 6 / 0;
                                                return null;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                    }
                                }
                            default:
                                // EditText also extends TextView, so it must be tested before the
                                // TextView case. Its dispatch carries no style id and passes
                                // identityHashCode of the handler as the last int instead.
                                switch (view instanceof EditText ? 90 : 72) {
                                    case 90:
                                        {
                                            int current = UiCustomizationHandler.state;
                                            // ((state|117) << 1) - (state^117) is state + 117. For
                                            // example, state 10 gives 127, so counter becomes 127
                                            // and is odd.
                                            int result = ((current | 0x75) << 1) - (current ^ 0x75);
                                            UiCustomizationHandler.counter = result % 128;
                                            // Both arms cast the view to EditText and make the
                                            // identical dispatch call; the parity of result only
                                            // decides which arm runs.
                                            switch (result % 2 != 0 ? 21 : 20) {
                                                case 20:
                                                    {
                                                        EditText text = (EditText) view;
                                                        dispatch(new Object[]{handler, text}, -738683295 * 53818400,
                                                                738683295 * -694206770,
                                                                System.identityHashCode(handler));
                                                        break;
                                                    }
                                                default:
                                                    {
                                                        EditText text = (EditText) view;
                                                        dispatch(new Object[]{handler, text}, -738683295 * 53818400,
                                                                738683295 * -694206770,
                                                                System.identityHashCode(handler));
                                                        try {
                                                            ((Object) null).hashCode();
                                                            break;
                                                        } catch (Throwable e) {
                                                            throw e;
                                                        }
                                                    }
                                            }
                                            // Unlike the Button and TextView paths, the EditText
                                            // path returns after a single field update, so only
                                            // counter changes here.
                                            return null;
                                        }
                                    default:
                                        // Only TextViews that are neither Buttons nor EditTexts
                                        // get this far, since those subclasses were matched
                                        // earlier.
                                        switch (view instanceof TextView ? 97 : 90) {
                                            case 97:
                                                {
                                                    int current = UiCustomizationHandler.counter;
                                                    int step = -(-119);
                                                    // term1 is ~119, which is -120, so term2 becomes
                                                    // counter + 120. Since (x XOR -1) + 2x equals x - 1,
                                                    // result is counter + 119. For example, counter 8
                                                    // gives 127 and state 127.
                                                    int term1 = ~(step & ~0) & (step | 0xffffffff);
                                                    int term2 = (current & -term1) + (current | -term1);
                                                    int minusOne = -1;
                                                    int result = (term2 ^ minusOne) + ((term2 & minusOne) << 1);
                                                    UiCustomizationHandler.state = result % 128;
                                                    switch (result % 2 == 0 ? 13 : 48) {
                                                        case 13:
                                                            {
                                                                TextView textView = (TextView) view;
                                                                // Same argument shape as the Button path: the
                                                                // handler, the TextView and the boxed style id, with
                                                                // the id repeated as the last int.
                                                                dispatch(new Object[]{handler, textView,
                                                                        Integer.valueOf(styleAttribute)}, 891160299 * 1612601285,
                                                                        -891160299 * 1931142732, styleAttribute);
                                                                try {
                                                                    int length = ((Object[]) null).length;
                                                                    break;
                                                                } catch (Throwable e) {
                                                                    throw e;
                                                                }
                                                            }
                                                        default:
                                                            {
                                                                TextView textView = (TextView) view;
                                                                dispatch(new Object[]{handler, textView,
                                                                        Integer.valueOf(styleAttribute)}, 891160299 * 1612601285,
                                                                        -891160299 * 1931142732, styleAttribute);
                                                                break;
                                                            }
                                                    }
                                                    int current2 = UiCustomizationHandler.counter;
                                                    // term4 is counter AND 93 and -term5 is counter OR
                                                    // 93, and the XOR-plus-carry sum of the two is their
                                                    // plain sum, counter + 93. The TextView path does
                                                    // not change counter, so this still uses its value
                                                    // from entry: counter 8 gives state 101.
                                                    int term3 = current2 ^ ~93;
                                                    int term4 = current2 & 0x5d;
                                                    int term5 = -(current2 ^ 0x5d | current2 & 0x5d);
                                                    int result2 = (term4 ^ -term5) + ((term4 & -term5) << 1);
                                                    UiCustomizationHandler.state = result2 % 128;
                                                    if (result2 % 2 == 0) {}
                                                    return null;
                                                }
                                            default:
                                                // ToolbarView, ExpandableInfoTextView and
                                                // DividerView are all tested before ViewGroup. So if
                                                // any of them is a ViewGroup, it still gets its own
                                                // dispatch rather than the generic style-id one.
                                                switch (view instanceof ToolbarView ? 66 : 46) {
                                                    case 46:
                                                        switch (view instanceof ExpandableInfoTextView ? 87 : 56) {
                                                            case 56:
                                                                switch (view instanceof DividerView ? 69 : 91) {
                                                                    case 91:
                                                                        {
                                                                            // Any remaining ViewGroup gets the generic dispatch
                                                                            // with the style id. A view that is none of the
                                                                            // listed kinds falls to the default arm and receives
                                                                            // no dispatch at all.
                                                                            switch (view instanceof ViewGroup ? 97 : 64) {
                                                                                case 97:
                                                                                    {
                                                                                        int current = UiCustomizationHandler.state;
                                                                                        int step = -21;
                                                                                        // term1 is state XOR 21 and term3 is the carry
                                                                                        // (state AND 21) shifted left, so result is state +
                                                                                        // 21. For example, state 40 gives 61 and counter 61.
                                                                                        int term1 = current ^ -step;
                                                                                        int negStep = -step;
                                                                                        int term2 = current ^ ~negStep;
                                                                                        int term3 = (current & negStep) << 1;
                                                                                        int result = (term1 ^ term3) + ((term1 & term3) << 1);
                                                                                        UiCustomizationHandler.counter = result % 128;
                                                                                        switch (result % 2 != 0 ? 63 : 15) {
                                                                                            case 15:
                                                                                                {
                                                                                                    // Here the view is passed uncast as a plain View,
                                                                                                    // along with the handler and the boxed style id, and
                                                                                                    // the id is repeated as the last int.
                                                                                                    dispatch(new Object[]{handler, view,
                                                                                                            Integer.valueOf(styleAttribute)},
                                                                                                            -166376479 * -834327248,
                                                                                                            166376479 * -911016986, styleAttribute);
                                                                                                    break;
                                                                                                }
                                                                                            default:
                                                                                                {
                                                                                                    dispatch(new Object[]{handler, view,
                                                                                                            Integer.valueOf(styleAttribute)},
                                                                                                            -166376479 * -834327248,
                                                                                                            166376479 * -911016986, styleAttribute);
                                                                                                    try {
                                                                                                        int trap = 92 / 0;
                                                                                                        break;
                                                                                                    } catch (Throwable e) {
                                                                                                        throw e;
                                                                                                    }
                                                                                                }
                                                                                        }
                                                                                        int parity = 2 % 2;
                                                                                        break;
                                                                                    }
                                                                                default:
                                                                                    break;
                                                                            }
                                                                            // Both the ViewGroup case and the unmatched case
                                                                            // reach this update. (state AND 5) + (state OR 5)
                                                                            // equals state + 5, so state 61 gives counter 66.
                                                                            int current = UiCustomizationHandler.state;
                                                                            int step = -5;
                                                                            int negStep = -step;
                                                                            int result = (current & -step)
                                                                                    + (current ^ negStep | current & negStep);
                                                                            UiCustomizationHandler.counter = result % 128;
                                                                            // Continuing the example, counter 66 is even, so the
                                                                            // 12 label goes to default, which returns null.
                                                                            switch (result % 2 != 0 ? 94 : 12) {
                                                                                case 94:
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
                                                                            // term2 is counter AND 9 and term3 is counter OR 9,
                                                                            // and ((a|b) << 1) - (a^b) again equals a + b. So
                                                                            // result is counter + 9: counter 20 gives state 29.
                                                                            int current = UiCustomizationHandler.counter;
                                                                            int step = -9;
                                                                            int negStep = -step;
                                                                            int term1 = current ^ ~negStep;
                                                                            int term2 = current & negStep;
                                                                            int mask = -step;
                                                                            int term3 = current ^ mask | current & mask;
                                                                            int result = ((term2 | term3) << 1) - (term2 ^ term3);
                                                                            UiCustomizationHandler.state = result % 128;
                                                                            switch (result % 2 == 0 ? 1 : 0) {
                                                                                case 1:
                                                                                    {
                                                                                        DividerView dividerView = (DividerView) view;
                                                                                        // DividerView gets only the handler and itself in
                                                                                        // the array, with identityHashCode of the handler as
                                                                                        // the last int. Both parity arms make this same
                                                                                        // call.
                                                                                        dispatch(new Object[]{handler, dividerView},
                                                                                                1020955259 * -1649569673,
                                                                                                -1020955259 * -375191046,
                                                                                                System.identityHashCode(handler));
                                                                                        try {
                                                                                            int trap = 41 / 0;
                                                                                            break;
                                                                                        } catch (Throwable e) {
                                                                                            throw e;
                                                                                        }
                                                                                    }
                                                                                default:
                                                                                    {
                                                                                        DividerView dividerView = (DividerView) view;
                                                                                        dispatch(new Object[]{handler, dividerView},
                                                                                                1020955259 * -1649569673,
                                                                                                -1020955259 * -375191046,
                                                                                                System.identityHashCode(handler));
                                                                                        break;
                                                                                    }
                                                                            }
                                                                            return null;
                                                                        }
                                                                }
                                                            default:
                                                                {
                                                                    int current = UiCustomizationHandler.state;
                                                                    int step = -75;
                                                                    // ((state|75) << 1) - (state^75) is state + 75. For
                                                                    // example, state 50 gives counter 125, and the
                                                                    // update after the dispatch overwrites that value.
                                                                    int result = ((current | -step) << 1) - (current ^ -step);
                                                                    UiCustomizationHandler.counter = result % 128;
                                                                    if (result % 2 != 0) {}
                                                                    ExpandableInfoTextView infoTextView = (ExpandableInfoTextView) view;
                                                                    // Passes the handler and the view, with
                                                                    // identityHashCode of the handler as the last int,
                                                                    // the same two-element form used for DividerView.
                                                                    dispatch(new Object[]{handler, infoTextView},
                                                                            -854144305 * 1023233232,
                                                                            854144305 * -171083108,
                                                                            System.identityHashCode(handler));
                                                                    int current2 = UiCustomizationHandler.state;
                                                                    int step2 = -83;
                                                                    int negStep2 = -step2;
                                                                    // term1 is 2*(state|83) and term2 is -(state XOR
                                                                    // 83), so their sum is state + 83. state has not
                                                                    // changed since the previous update, so state 50
                                                                    // gives 133 and counter 5.
                                                                    int term1 = (current2 ^ negStep2 | current2 & negStep2) << 1;
                                                                    int term2 = -(current2 ^ -step2);
                                                                    int result2 = ((term1 | term2) << 1) - (term1 ^ term2);
                                                                    UiCustomizationHandler.counter = result2 % 128;
                                                                    switch (result2 % 2 != 0 ? 1 : 0) {
                                                                        case 0:
                                                                            return null;
                                                                        default:
                                                                            try {
                                                                                int trap = 15 / 0;
                                                                                return null;
                                                                            } catch (Throwable e) {
                                                                                throw e;
                                                                            }
                                                                    }
                                                                }
                                                        }
                                                    default:
                                                        {
                                                            int current = UiCustomizationHandler.counter;
                                                            int step = -9;
                                                            int negStep = -step;
                                                            // term1 is counter XOR 9 and term3 is the shifted
                                                            // carry (counter AND 9) << 1. (a AND b) + (a OR b)
                                                            // is a + b, so result is counter + 9: counter 0
                                                            // gives state 9.
                                                            int term1 = current & ~negStep | negStep & ~current;
                                                            int mask = -step;
                                                            int term2 = current ^ ~mask;
                                                            int term3 = (current & mask) << 1;
                                                            int result = (term1 & term3) + (term1 | term3);
                                                            UiCustomizationHandler.state = result % 128;
                                                            if (result % 2 == 0) {}
                                                            ToolbarView toolbarView = (ToolbarView) view;
                                                            // ToolbarView uses the two-element form with the
                                                            // handler's identityHashCode as the last int, so no
                                                            // style id reaches it.
                                                            dispatch(new Object[]{handler, toolbarView},
                                                                    1782427563 * -544624000, -1782427563 * -2025656981,
                                                                    System.identityHashCode(handler));
                                                            int current2 = UiCustomizationHandler.state;
                                                            int step2 = -15;
                                                            int negStep2 = -step2;
                                                            // term5 is state AND 15 and -term6 is state OR 15,
                                                            // so result2 is their sum, state + 15. For example,
                                                            // state 9 gives counter 24.
                                                            int term4 = current2 ^ ~negStep2;
                                                            int term5 = current2 & negStep2;
                                                            int mask2 = -step2;
                                                            int term6 = -(current2 ^ mask2 | current2 & mask2);
                                                            int result2 = ((term5 | -term6) << 1) - (term5 ^ -term6);
                                                            UiCustomizationHandler.counter = result2 % 128;
                                                            switch (result2 % 2 != 0 ? 0 : 47) {
                                                                case 0:
                                                                    try {
                                                                        int trap = 1 / 0;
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
                                }
                        }
                    default:
                        {
                            int current = UiCustomizationHandler.state;
                            int step = -1;
                            int negStep = -step;
                            int mask = -step;
                            int term1 = current ^ ~mask;
                            // (state XOR 1) plus the carry ((state AND 1) << 1) is state + 1. For
                            // example, state 127 gives 128 and counter wraps to 0.
                            int result = (current & ~negStep | negStep & ~current) + ((current & mask) << 1);
                            UiCustomizationHandler.counter = result % 128;
                            // The CompoundButton dispatch carries no style id, unlike the plain
                            // Button path. The parity of result only picks between two arms that
                            // make the same call.
                            switch (result % 2 != 0 ? 1 : 0) {
                                case 1:
                                    {
                                        CompoundButton compoundButton = (CompoundButton) view;
                                        dispatch(new Object[]{handler, compoundButton}, -996460113 * 503012757,
                                                996460113 * -2119054506, System.identityHashCode(handler));
                                        try {
                                            ((Object) null).hashCode();
                                            break;
                                        } catch (Throwable e) {
                                            throw e;
                                        }
                                    }
                                default:
                                    {
                                        CompoundButton compoundButton = (CompoundButton) view;
                                        dispatch(new Object[]{handler, compoundButton}, -996460113 * 503012757,
                                                996460113 * -2119054506, System.identityHashCode(handler));
                                        break;
                                    }
                            }
                            // Subtracting ~13 adds 14, so this is state + 14 - 1, i.e. state + 13.
                            // For example, state 120 gives 133 and counter 5.
                            int result2 = UiCustomizationHandler.state - ~13 - 1;
                            UiCustomizationHandler.counter = result2 % 128;
                            switch (result2 % 2 != 0 ? 0 : 60) {
                                case 60:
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
                }
            default:
                {
                    int current = UiCustomizationHandler.counter;
                    int step = -(-103);
                    // term1 is ~103, which is -104. The XOR-plus-carry of counter and 104 is their
                    // sum, and the trailing -1 leaves counter + 103. For example, counter 25 gives
                    // 128 and state 0.
                    int term1 = ~(step & ~0) & (step | 0xffffffff);
                    int result = (current ^ -term1) + ((current & -term1) << 1) - 1;
                    UiCustomizationHandler.state = result % 128;
                    switch (result % 2 == 0 ? 1 : 0) {
                        case 1:
                            {
                                ProgressBar progressBar = (ProgressBar) view;
                                // ProgressBar is the first class tested, and its dispatch receives
                                // the handler, the ProgressBar and the boxed style id, with the id
                                // also as the last int.
                                dispatch(new Object[]{handler, progressBar, Integer.valueOf(styleAttribute)},
                                        -2032319193 * 582332329, 2032319193 * 1773552973, styleAttribute);
                                try {
                                    int length = ((Object[]) null).length;
                                    break;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        default:
                            {
                                ProgressBar progressBar = (ProgressBar) view;
                                dispatch(new Object[]{handler, progressBar, Integer.valueOf(styleAttribute)},
                                        -2032319193 * 582332329, 2032319193 * 1773552973, styleAttribute);
                                break;
                            }
                    }
                    // Like the EditText path, the ProgressBar path returns after one field update,
                    // here of state only.
                    return null;
                }
        }
    }

    // Applies the background color and the remaining button customization to a button.
    private static Object applyButtonCustomization(Object[] args) {
        // Argument layout: index 0 is the handler, index 1 a Button and index 2 the
        // ButtonCustomization. The handler's own uiCustomization is not read here; only the passed
        // customization decides whether anything is dispatched.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        // Held as a View but cast from Button, so a non-Button at index 1 fails right here; it is
        // cast back to Button for the final dispatch.
        View view = (Button) args[1];
        ButtonCustomization customization = (ButtonCustomization) args[2];
        int i = 2 % 2;
        // ~-1 is 0, so the left part of the bracket is 0, and ~0 & ~49 is ~49 = -50. Negating
        // gives 50, ~50 is -51, and counter - (-51) - 1 is counter + 50.
        int sum = UiCustomizationHandler.counter - ~-(0x31 & ~-1 | ~0 & ~49) - 1;
        // sum OR -1 is -1 and sum XOR -1 is ~sum, so next is -2 - ~sum, which is sum - 1, i.e.
        // counter + 49. For example, counter 10 gives state 59. This method writes only state and
        // never counter.
        int next = ((sum | -1) << 1) - (sum ^ -1);
        state = next % 128;
        if (next % 2 == 0) {}
        // A null customization means no dispatch at all: the method updates state once more and
        // returns.
        if (customization == null) {
            int current = UiCustomizationHandler.counter;
            // term1 is 2*(counter|57) and term2 is counter XOR 57. The XOR-plus-carry form adds
            // term1 and -term2, giving counter + 57. For example, counter 10 gives 67.
            int term1 = (current ^ 0x39 | current & 0x39) << 1;
            int term2 = current & ~57 | 0x39 & ~current;
            int result = (term1 ^ -term2) + ((term1 & -term2) << 1);
            state = result % 128;
            if (result % 2 == 0) {}
            return null;
        }
        Integer backgroundColor;
        // Parses the background color string. Only a non-null Integer leads to the background
        // dispatch, so any call that returns null skips that step, and the method still goes on to
        // the final dispatch.
        switch ((backgroundColor = Customization.parseHexColorCode(customization.getBackgroundColor())) != null ? 87 : 68) {
            case 87:
                {
                    int current = UiCustomizationHandler.counter;
                    // step is -~5, and ~5 is -6, so step is 6 and term1 is counter + 6. Since (x
                    // XOR -1) + 2x is x - 1, result is counter + 5. For example, counter 10 gives
                    // state 15.
                    int step = -~-(-5);
                    int term1 = (current & step) + (current | step);
                    int minusOne = -1;
                    int result = (term1 ^ minusOne) + ((term1 & minusOne) << 1);
                    state = result % 128;
                    switch (result % 2 == 0 ? 1 : 0) {
                        case 1:
                            {
                                // Passes the button's current background Drawable together with
                                // the parsed color. On Android, getBackground returns null when
                                // the view has no background, and that null is placed in the array
                                // as is.
                                Drawable background = view.getBackground();
                                dispatch(new Object[]{handler, background, backgroundColor}, 1609717691 * 261151068,
                                        -1609717691 * 640298436, System.identityHashCode(handler));
                                try {
                                    int length = ((Object[]) null).length;
                                    break;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        default:
                            {
                                Drawable background = view.getBackground();
                                dispatch(new Object[]{handler, background, backgroundColor}, 1609717691 * 261151068,
                                        -1609717691 * 640298436, System.identityHashCode(handler));
                                break;
                            }
                    }
                    int parity = 2 % 2;
                    break;
                }
            default:
                break;
        }
        // Runs whether or not a background color was dispatched, always after the background
        // dispatch when there is one. It passes the button and the whole ButtonCustomization, with
        // identityHashCode of the handler as the last int.
        Button button = (Button) view;
        dispatch(new Object[]{handler, button, customization}, -2092822299 * -868954230, 2092822299 * -1207828294,
                System.identityHashCode(handler));
        int current = UiCustomizationHandler.counter;
        int step = -(-59);
        // ~-1 is 0 and ~0 & ~59 is ~59 = -60, so term1 is 60. The doubled OR minus XOR then gives
        // counter + 60, and subtracting ~-1 (which is 0) and 1 leaves counter + 59. For example,
        // counter 10 gives 69.
        int term1 = -(step & ~-1 | ~0 & ~step);
        int result = ((current | term1) << 1) - (current ^ term1) - ~-1 - 1;
        state = result % 128;
        // The parity of result picks the return arm. Continuing the example, odd 69 selects case
        // 0, which returns null.
        switch (result % 2 == 0 ? 1 : 0) {
            case 0:
                return null;
            default:
                try {
                    int trap = 12 / 0;
                    return null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
}
