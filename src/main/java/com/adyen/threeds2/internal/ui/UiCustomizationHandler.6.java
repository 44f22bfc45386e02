/*
 * Maps a 3-D Secure button or selection-item style to the matching customization from a held
 * UiCustomization and applies it to an Android view. customizeButtonForStyle picks a
 * ButtonCustomization by style resource and hands it on through dispatch. applyButtonCustomization
 * tints a button's background when a colour parses, then makes a second dispatch with the whole
 * customization. customizeSelectionItem tints a selection item's background from its highlighted
 * colour. All three methods take an Object[] of arguments, return null, and update the shared
 * static counters flowCounter and flowMirror on every call.
 */
package com.adyen.threeds2.internal.ui;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.ButtonCustomization;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.SelectionItemCustomization;
import com.adyen.threeds2.customization.UiCustomization;

/**
 * Final holder of one UiCustomization; its three static methods receive the handler as args[0]
 * instead of being called on it, so every lookup goes through handler.uiCustomization.
 */
public final class UiCustomizationHandler {
    /**
     * Source of every customization looked up here, by button type or for selection items; final,
     * so one handler always reads the same UiCustomization.
     */
    private final UiCustomization uiCustomization;
    // Counters driven by the opaque predicates spread through the class.
    private static int flowCounter = 0;
    /**
     * Starts one apart from flowCounter; every update stores a sum modulo 128, and the shown sums
     * only add positive constants to values already in 0..127, so both fields stay in that range.
     */
    private static int flowMirror = 1;

    // args: handler, button, button style resource; applies the matching button customization.
    private static Object customizeButtonForStyle(Object[] args) {
        // Unpacks positional arguments by casting; a wrong type at any index throws
        // ClassCastException before any customization is read.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        Button button = (Button) args[1];
        // Read through Number.intValue, so any boxed numeric type works as the style id.
        int styleRes = ((Number) args[2]).intValue();
        int zero = 2 % 2;
        int counter = UiCustomizationHandler.flowCounter;
        // Works out to counter + 0x35, because (a|b)*2 - (a^b) equals a+b; with flowCounter at its
        // start value 0 this gives 106 - 53 = 53, stored in flowMirror.
        int next = ((counter | 0x35) << 1) - (counter ^ 0x35);
        UiCustomizationHandler.flowMirror = next % 128;
        if (next % 2 == 0) {}
        // Styles are tested in a fixed order: Cancel, Resend, Verify, Continue, Next, then
        // OutOfBand; the first match decides the button type, and a style matching none applies
        // nothing.
        switch (styleRes == R.style.Widget_ThreeDS2_Button_Borderless_Cancel ? 0 : 1) {
            case 0:
                {
                    int mirror = UiCustomizationHandler.flowMirror;
                    int seed = -105;
                    int operand = -seed;
                    int operand1 = -seed;
                    int mixed = mirror ^ ~operand1;
                    // The first term is mirror XOR 105, and subtracting ~(x) then 1 adds x, so the
                    // sum is mirror + 105; with mirror 53 it is 158, stored as 30.
                    int sum = (mirror & ~operand | operand & ~mirror)
                            - ~((mirror & operand1) << 1) - 1;
                    UiCustomizationHandler.flowCounter = sum % 128;
                    if (sum % 2 != 0) {}
                    // The looked-up customization is passed on without a null check, so a missing
                    // CANCEL entry still reaches the dispatch call as null.
                    ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.CANCEL);
                    Button button1 = button;
                    UiCustomizationHandler handler1 = handler;
                    // Uses the same pair of key arguments as the RESEND call, and the handler's
                    // identity hash as the last argument, like every dispatch in this class.
                    dispatch(new Object[]{handler1, button1, buttonCustomization}, 1631937955 * 874712846,
                            -1631937955 * -1550943083, System.identityHashCode(handler1));
                    int mirror1 = UiCustomizationHandler.flowMirror;
                    int mask = ~121;
                    int partial = (mirror1 ^ -mask)
                            + ((mirror1 & -mask) << 1);
                    int minusOne = -1;
                    // partial is mirror + 122 (the negated ~121), and adding AND and OR with -1
                    // subtracts one, so sum1 is mirror + 121.
                    int sum1 = (partial & minusOne) + (partial | minusOne);
                    UiCustomizationHandler.flowCounter = sum1 % 128;
                    switch (sum1 % 2 != 0 ? 0 : 1) {
                        case 1:
                            return null;
                        default:
                            try {
                                int trap = 68 / 0;
                                return null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
            default:
                // Reached only when the style is not Cancel; 33 marks a Resend match and 71 sends
                // control on to the remaining styles.
                switch (styleRes == R.style.Widget_ThreeDS2_Button_Borderless_Resend ? 33 : 71) {
                    case 33:
                        {
                            int mirror = UiCustomizationHandler.flowMirror;
                            int seed = -51;
                            int operand = -seed;
                            int mixed = mirror ^ ~operand;
                            int andPart = mirror & operand;
                            int operand1 = -seed;
                            int orPart = mirror ^ operand1 | mirror & operand1;
                            // andPart plus orPart (via XOR plus shifted AND) is (m&51)+(m|51),
                            // which equals m + 51.
                            int sum = (andPart ^ orPart) + ((andPart & orPart) << 1);
                            UiCustomizationHandler.flowCounter = sum % 128;
                            // Both arms fetch the RESEND customization and make the same dispatch,
                            // so the parity of sum only changes what follows the call.
                            switch (sum % 2 != 0 ? 1 : 0) {
                                case 1:
                                    {
                                        ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.RESEND);
                                        Button button1 = button;
                                        UiCustomizationHandler handler1 = handler;
                                        dispatch(new Object[]{handler1, button1, buttonCustomization},
                                                1631937955 * 874712846, -1631937955 * -1550943083,
                                                System.identityHashCode(handler1));
                                        try {
                                            int trap = ((Object[]) null).length;
                                            break;
                                        } catch (Throwable e) {
                                            throw e;
                                        }
                                    }
                                default:
                                    {
                                        ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.RESEND);
                                        Button button1 = button;
                                        UiCustomizationHandler handler1 = handler;
                                        dispatch(new Object[]{handler1, button1, buttonCustomization},
                                                1631937955 * 874712846, -1631937955 * -1550943083,
                                                System.identityHashCode(handler1));
                                        break;
                                    }
                            }
                            // Every Resend path ends here with null; the customization is the only
                            // effect.
                            return null;
                        }
                    default:
                        // In this chain 0 means the style matched and 1 means it did not, so each
                        // case 1 moves on to test the next style.
                        switch (styleRes == R.style.Widget_ThreeDS2_Button_Colored_Verify ? 0 : 1) {
                            case 1:
                                switch (styleRes == R.style.Widget_ThreeDS2_Button_Colored_Continue ? 0 : 1) {
                                    case 1:
                                        switch (styleRes == R.style.Widget_ThreeDS2_Button_Colored_Next ? 0 : 1) {
                                            case 1:
                                                {
                                                    // Mapping is reversed here: 1 means OutOfBand
                                                    // matched, and 0 falls to the default that skips the
                                                    // lookup.
                                                    switch (styleRes
                                                            == R.style.Widget_ThreeDS2_Button_Borderless_OutOfBand ? 1
                                                            : 0) {
                                                        case 1:
                                                            {
                                                                int mirror = UiCustomizationHandler.flowMirror;
                                                                int seed = -55;
                                                                int operand = -seed;
                                                                int mixed = mirror ^ ~operand;
                                                                int operand1 = -seed;
                                                                // (m & 55) + (m | 55) equals m + 55; with m 53 the
                                                                // sum is 108.
                                                                int sum = (mirror & operand)
                                                                        + (mirror ^ operand1
                                                                        | mirror & operand1);
                                                                UiCustomizationHandler.flowCounter = sum % 128;
                                                                if (sum % 2 != 0) {}
                                                                // The OPEN_OOB_APP lookup shares its dispatch key
                                                                // pair with VERIFY, CONTINUE and NEXT, which differs
                                                                // from the pair used for CANCEL and RESEND.
                                                                ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.OPEN_OOB_APP);
                                                                Button button1 = button;
                                                                UiCustomizationHandler handler1 = handler;
                                                                dispatch(new Object[]{handler1, button1,
                                                                        buttonCustomization}, 1854120347 * 795527189,
                                                                        -1854120347 * 940773103,
                                                                        System.identityHashCode(handler1));
                                                                int mirror1 = UiCustomizationHandler.flowMirror;
                                                                // Sum of AND and OR with 0x6b, i.e. mirror + 107;
                                                                // only flowCounter changes, and both following arms
                                                                // do no other work.
                                                                int sum1 = (mirror1 & 0x6b)
                                                                        + (mirror1 | 0x6b);
                                                                UiCustomizationHandler.flowCounter = sum1 % 128;
                                                                switch (sum1 % 2 != 0 ? 61 : 85) {
                                                                    case 61:
                                                                        {
                                                                            int minusTwo = -2;
                                                                            int folded = (5 ^ -minusTwo) + ((5 & -minusTwo) << 1);
                                                                            break;
                                                                        }
                                                                    default:
                                                                        {
                                                                            int zero1 = 2 % 2;
                                                                            break;
                                                                        }
                                                                }
                                                                break;
                                                            }
                                                        default:
                                                            // A style matching none of the six known styles
                                                            // leaves the button untouched and goes straight to
                                                            // the counter update below.
                                                            break;
                                                    }
                                                    int counter1 = UiCustomizationHandler.flowCounter;
                                                    int seed = -13;
                                                    int operand = -seed;
                                                    int operand1 = -seed;
                                                    // Twice (c | 13) minus (c ^ 13) gives counter1 + 13,
                                                    // because ~-x - ... reduces to subtracting the XOR;
                                                    // with counter1 at 0 this stores 13.
                                                    int sum = ((counter1 ^ operand | counter1 & operand) << 1)
                                                            - ~-(~(counter1 & operand1) & (counter1 | operand1)) - 1;
                                                    UiCustomizationHandler.flowMirror = sum % 128;
                                                    switch (sum % 2 == 0 ? 74 : 65) {
                                                        case 74:
                                                            try {
                                                                int trap = 22 / 0;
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
                                                    // flowMirror + 69; with mirror 53 the sum is 122,
                                                    // stored as is since it is under 128.
                                                    int sum = UiCustomizationHandler.flowMirror
                                                            + 69;
                                                    UiCustomizationHandler.flowCounter = sum % 128;
                                                    // Both arms fetch the NEXT customization and make
                                                    // the same dispatch; parity only decides what runs
                                                    // after it.
                                                    switch (sum % 2 != 0 ? 19 : 9) {
                                                        case 9:
                                                            {
                                                                ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.NEXT);
                                                                Button button1 = button;
                                                                UiCustomizationHandler handler1 = handler;
                                                                dispatch(new Object[]{handler1, button1,
                                                                        buttonCustomization}, 1854120347 * 795527189,
                                                                        -1854120347 * 940773103,
                                                                        System.identityHashCode(handler1));
                                                                break;
                                                            }
                                                        default:
                                                            {
                                                                ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.NEXT);
                                                                Button button1 = button;
                                                                UiCustomizationHandler handler1 = handler;
                                                                dispatch(new Object[]{handler1, button1,
                                                                        buttonCustomization}, 1854120347 * 795527189,
                                                                        -1854120347 * 940773103,
                                                                        System.identityHashCode(handler1));
                                                                try {
                                                                    ((Object) null).hashCode();
                                                                    break;
                                                                } catch (Throwable e) {
                                                                    throw e;
                                                                }
                                                            }
                                                    }
                                                    return null;
                                                }
                                        }
                                    default:
                                        {
                                            int mirror = UiCustomizationHandler.flowMirror;
                                            // XOR plus shifted AND is mirror + 0x29 (41); the
                                            // comparison below has an empty body and changes
                                            // nothing.
                                            int sum = (mirror ^ 0x29)
                                                    + ((mirror & 0x29) << 1);
                                            UiCustomizationHandler.flowCounter = sum % 128;
                                            if (sum % 2 != 0) {}
                                            ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.CONTINUE);
                                            Button button1 = button;
                                            UiCustomizationHandler handler1 = handler;
                                            dispatch(new Object[]{handler1, button1, buttonCustomization},
                                                    1854120347 * 795527189, -1854120347 * 940773103,
                                                    System.identityHashCode(handler1));
                                            int mirror1 = UiCustomizationHandler.flowMirror;
                                            int seed = -97;
                                            int operand = -seed;
                                            int xorValue = ~(mirror1 & operand)
                                                    & (mirror1 | operand);
                                            int operand1 = -seed;
                                            int mixed = mirror1 ^ ~operand1;
                                            int negShift = -((mirror1 & operand1) << 1);
                                            // xorValue is m ^ 97 and -negShift is (m & 97) << 1,
                                            // so sum1 is m + 97; with m 53 it is 150, stored as
                                            // 22.
                                            int sum1 = (xorValue ^ -negShift) + ((xorValue & -negShift) << 1);
                                            UiCustomizationHandler.flowCounter = sum1 % 128;
                                            switch (sum1 % 2 != 0 ? 1 : 0) {
                                                case 1:
                                                    try {
                                                        int trap = ((Object[]) null).length;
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
                                    int counter1 = UiCustomizationHandler.flowCounter;
                                    int mixed = counter1 ^ ~19;
                                    // counter1 + 19; this branch writes flowMirror first, unlike
                                    // the Continue branch which writes flowCounter.
                                    int sum = (counter1 ^ 0x13) + ((counter1 & 0x13) << 1);
                                    UiCustomizationHandler.flowMirror = sum % 128;
                                    if (sum % 2 == 0) {}
                                    // Verify is the first colored style tested, so it is matched
                                    // before Continue and Next.
                                    ButtonCustomization buttonCustomization = handler.uiCustomization.getButtonCustomization(UiCustomization.ButtonType.VERIFY);
                                    Button button1 = button;
                                    UiCustomizationHandler handler1 = handler;
                                    dispatch(new Object[]{handler1, button1, buttonCustomization},
                                            1854120347 * 795527189, -1854120347 * 940773103,
                                            System.identityHashCode(handler1));
                                    int mirror = UiCustomizationHandler.flowMirror;
                                    int xorValue = ~(mirror & 0x1b)
                                            & (mirror | 0x1b);
                                    int mixed1 = mirror ^ ~27;
                                    int shifted = (mirror & 0x1b) << 1;
                                    // (x|s)*2 - (x^s) equals x + s, and x + s is (m ^ 27) + ((m &
                                    // 27) << 1), i.e. m + 27.
                                    int sum1 = ((xorValue | shifted) << 1) - (xorValue ^ shifted);
                                    UiCustomizationHandler.flowCounter = sum1 % 128;
                                    if (sum1 % 2 != 0) {}
                                    // Verify always returns normally after its single dispatch.
                                    return null;
                                }
                        }
                }
        }
    }

    // args: handler, view, style resource; tints the background of a selection item.
    private static Object customizeSelectionItem(Object[] args) {
        // Same positional contract as the button method, but args[1] is any View, since only its
        // background is used.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        View view = (View) args[1];
        // Only the SelectItem style is acted on; any other id leaves the view alone.
        int styleRes = ((Number) args[2]).intValue();
        int zero = 2 % 2;
        int counter = UiCustomizationHandler.flowCounter;
        // (c & 0x29) + (c | 0x29) is counter + 41; with counter 0 flowMirror becomes 41.
        int next = (counter & 0x29) + (counter | 0x29);
        UiCustomizationHandler.flowMirror = next % 128;
        // break selection jumps past the lookup and tint to the shared tail, which is how a
        // non-SelectItem style is skipped.
        selection: {
            switch (next % 2 == 0 ? 65 : 77) {
                case 65:
                    {
                        int selectItemStyle = R.style.Widget_ThreeDS2_SelectItem;
                        int branch;
                        try {
                            int trap = ((Object[]) null).length;
                            branch = styleRes == selectItemStyle ? 34 : 9;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (branch) {
                            case 34:
                                break;
                            default:
                                break selection;
                        }
                        break;
                    }
                default:
                    // 38 means the style is SelectItem and lets control reach the lookup; 42
                    // leaves the labelled block.
                    switch (styleRes == R.style.Widget_ThreeDS2_SelectItem ? 38 : 42) {
                        case 38:
                            break;
                        default:
                            break selection;
                    }
                    break;
            }
            SelectionItemCustomization selectionItemCustomization;
            // No selection-item customization means nothing to apply, so the method returns here
            // without running the tail update of flowMirror.
            if ((selectionItemCustomization = handler.uiCustomization.getSelectionItemCustomization()) == null) {
                int mirror = UiCustomizationHandler.flowMirror;
                int seed = -63;
                int xorPart = mirror ^ -seed;
                int operand = -seed;
                int mixed = mirror ^ ~operand;
                int negShift = -((mirror & operand) << 1);
                // xorPart is m ^ 63 and -negShift is (m & 63) << 1, so the sum is m + 63.
                int sum = (xorPart ^ -negShift) + ((xorPart & -negShift) << 1);
                UiCustomizationHandler.flowCounter = sum % 128;
                if (sum % 2 != 0) {}
                return null;
            }
            Integer color;
            // Only a highlighted background colour that parses to a non-null Integer is applied; a
            // null result leaves the view as it is and goes to the tail.
            switch ((color = Customization.parseHexColorCode(selectionItemCustomization.getHighlightedBackgroundColor()))
                    != null ? 14 : 9) {
                case 9:
                    break;
                default:
                    {
                        int mirror = UiCustomizationHandler.flowMirror;
                        int seed = -107;
                        // 2*(m | 107) - (m ^ 107) equals m + 107; with m 41 the sum is 148, stored
                        // as 20.
                        int sum = ((mirror | -seed) << 1)
                                - (mirror ^ -seed);
                        UiCustomizationHandler.flowCounter = sum % 128;
                        // Both arms are identical: they pass the handler, the view's background
                        // drawable, the parsed colour and true to dispatch.
                        switch (sum % 2 != 0 ? 36 : 2) {
                            case 2:
                                {
                                    // View.getBackground can return null on Android; the drawable
                                    // is passed on as it is, with no check here.
                                    Drawable background = view.getBackground();
                                    boolean tinted = true;
                                    Integer color1 = color;
                                    Drawable drawable = background;
                                    UiCustomizationHandler handler1 = handler;
                                    // Shares its key pair with the background-tint call in
                                    // applyButtonCustomization, so buttons and selection items are
                                    // tinted through the same dispatch.
                                    dispatch(new Object[]{handler1, drawable, color1, Boolean.valueOf(tinted)},
                                            1456947635 * -2063347929, -1456947635 * 2056070080,
                                            System.identityHashCode(handler1));
                                    break;
                                }
                            default:
                                {
                                    Drawable background = view.getBackground();
                                    boolean tinted = true;
                                    Integer color1 = color;
                                    Drawable drawable = background;
                                    UiCustomizationHandler handler1 = handler;
                                    dispatch(new Object[]{handler1, drawable, color1, Boolean.valueOf(tinted)},
                                            1456947635 * -2063347929, -1456947635 * 2056070080,
                                            System.identityHashCode(handler1));
                                    break;
                                }
                        }
                        // Subtracting ~13 and then 1 adds 13, so this is flowMirror + 13.
                        int sum1 = UiCustomizationHandler.flowMirror - ~13 - 1;
                        UiCustomizationHandler.flowCounter = sum1 % 128;
                        if (sum1 % 2 != 0) {}
                        int zero1 = 2 % 2;
                        break;
                    }
            }
        }
        int counter1 = UiCustomizationHandler.flowCounter;
        int seed = -83;
        int operand = -seed;
        int mixed = counter1 ^ ~operand;
        int andPart = counter1 & operand;
        int operand1 = -seed;
        int orPart = counter1 ^ operand1 | counter1 & operand1;
        // andPart plus orPart gives counter1 + 83; every path that leaves the labelled block, with
        // or without a tint, runs this update.
        int sum = (andPart ^ orPart) + ((andPart & orPart) << 1);
        UiCustomizationHandler.flowMirror = sum % 128;
        switch (sum % 2 == 0 ? 0 : 1) {
            case 1:
                return null;
            default:
                try {
                    int trap = ((Object[]) null).length;
                    return null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // args: handler, button, button customization; tints the background, then applies the rest.
    private static Object applyButtonCustomization(Object[] args) {
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        // Held as View but cast from Button, so a non-Button in args[1] fails here; it is cast
        // back to Button before the second dispatch.
        View view = (Button) args[1];
        ButtonCustomization customization = (ButtonCustomization) args[2];
        int zero = 2 % 2;
        int counter = UiCustomizationHandler.flowCounter;
        int seed = -125;
        int operand = -seed;
        int operand1 = -seed;
        // Twice (c | 125) minus (c ^ 125) reduces to counter + 125; with counter 0 flowMirror
        // becomes 125.
        int next = ((counter ^ operand | counter & operand) << 1) - ~-(counter & ~operand1 | operand1 & ~counter) - 1;
        UiCustomizationHandler.flowMirror = next % 128;
        if (next % 2 == 0) {}
        // A null customization means nothing is applied: neither the tint nor the full dispatch
        // below runs.
        if (customization == null) {
            int counter1 = UiCustomizationHandler.flowCounter;
            int seed1 = -41;
            // (c & 41) + (c | 41) is counter1 + 41, stored in flowMirror before the early return.
            int sum = (counter1 & -seed1) + (counter1 | -seed1);
            UiCustomizationHandler.flowMirror = sum % 128;
            switch (sum % 2 == 0 ? 58 : 27) {
                case 58:
                    try {
                        ((Object) null).hashCode();
                        return null;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    return null;
            }
        }
        Integer color;
        // The tint is applied only when the background colour parses to a non-null Integer;
        // otherwise control goes straight to the full dispatch.
        switch ((color = Customization.parseHexColorCode(customization.getBackgroundColor())) != null ? 1 : 0) {
            case 0:
                break;
            default:
                {
                    int mirror = UiCustomizationHandler.flowMirror;
                    int operand2 = -(-77);
                    // operand2 is 77, and the nested complements reduce to -78, so partial is
                    // mirror + 78 and sum, after adding -1, is mirror + 77.
                    int partial = mirror - ~-(~(operand2 & ~0) & (operand2 | 0xffffffff)) - 1;
                    int minusOne = -1;
                    int sum = (partial ^ minusOne) + ((partial & minusOne) << 1);
                    UiCustomizationHandler.flowCounter = sum % 128;
                    if (sum % 2 != 0) {}
                    Drawable background = view.getBackground();
                    boolean tinted = true;
                    Integer color1 = color;
                    Drawable drawable = background;
                    UiCustomizationHandler handler1 = handler;
                    // Passes true as the last element, the same flag the selection-item tint uses.
                    dispatch(new Object[]{handler1, drawable, color1, Boolean.valueOf(tinted)}, 1456947635 * -2063347929,
                            -1456947635 * 2056070080, System.identityHashCode(handler1));
                    // flowCounter + 117; both following arms only compute a zero remainder and
                    // change nothing.
                    int sum1 = UiCustomizationHandler.flowCounter + 117;
                    UiCustomizationHandler.flowMirror = sum1 % 128;
                    switch (sum1 % 2 == 0 ? 0 : 1) {
                        case 0:
                            {
                                int remainder = 3 % 3;
                                break;
                            }
                        default:
                            {
                                int remainder = 2 % 2;
                                break;
                            }
                    }
                    break;
                }
        }
        ButtonCustomization customization1 = customization;
        // The same object as args[1], cast back from its View-typed local for the call below.
        Button button = (Button) view;
        UiCustomizationHandler handler1 = handler;
        // Runs whether or not the tint ran, so a customization without a parsable background
        // colour still reaches this call; it uses its own key pair, distinct from the tint call
        // and from the style-selection calls.
        dispatch(new Object[]{handler1, button, customization1}, -2092822299 * -868954230, 2092822299 * -1207828294,
                System.identityHashCode(handler1));
        // Subtracting ~105 and then 1 adds 105, so flowMirror becomes flowCounter + 105 modulo 128
        // before the method returns null.
        int sum = UiCustomizationHandler.flowCounter - ~-(-105) - 1;
        UiCustomizationHandler.flowMirror = sum % 128;
        if (sum % 2 == 0) {}
        return null;
    }
}
