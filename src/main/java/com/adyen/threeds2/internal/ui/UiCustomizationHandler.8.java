/*
 * Applies colours from a UiCustomization to Android widgets: the selection indicator tint of a
 * compound button comes from its SelectionItemCustomization, and a text field's border colour and
 * further styling come from its TextBoxCustomization. Each private static method takes an Object[]
 * whose first element is the handler and whose second is the widget, reads the handler's cancel
 * field, and returns null. Alongside every step the two static int counters are recomputed from
 * each other, and the parity of each new value selects the branch that follows. An absent
 * sub-customization or an unparseable colour makes a method skip that styling rather than fail.
 */
package com.adyen.threeds2.internal.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.SelectionItemCustomization;
import com.adyen.threeds2.customization.TextBoxCustomization;
import com.adyen.threeds2.customization.UiCustomization;

/**
 * Holds one UiCustomization per instance; all behaviour lives in static methods that receive the
 * instance as args[0].
 */
public final class UiCustomizationHandler {

    /**
     * Source of both sub-customizations; the methods only read it, and if it were null every
     * getter call on it would throw NullPointerException.
     */
    private final UiCustomization cancel;
    /**
     * Shared across all instances and calls; together with isCompatVectorFromResourcesEnabled it
     * forms a pair of counters where each update writes one from the other as a remainder mod 128.
     */
    private static int nextFloat = 0;
    private static int isCompatVectorFromResourcesEnabled = 1;

    // region CheckBox

    // Applies the selection indicator tint colour to the given button.
    private static Object isDecoratedIdentitySupported(Object[] args) {
        // Callers must place the handler at index 0 and a CompoundButton at index 1, otherwise
        // these casts throw ClassCastException.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        CompoundButton button = (CompoundButton) args[1];
        int remainder = 2 % 2;
        int counter = UiCustomizationHandler.nextFloat;
        int negated = -101;
        int addend = -negated;
        int carryAddend = -negated;
        int mixed = counter ^ ~carryAddend;
        // The XOR plus the shifted AND is plain addition, so this is counter + 101; with nextFloat
        // at its initial 0 the state is 101, stored as 101 and odd, so control takes the default
        // branch.
        int state = (~(counter & addend) & (counter | addend)) + ((counter & carryAddend) << 1);
        UiCustomizationHandler.isCompatVectorFromResourcesEnabled = state % 128;
        SelectionItemCustomization selectionItemCustomization;
        found: {
            switch (state % 2 == 0 ? 48 : 95) {
                case 48:
                    {
                        SelectionItemCustomization customization = selectionItemCustomization = handler.cancel.getSelectionItemCustomization();
                        try {
                            ((Object) null).hashCode();
                            if (customization == null) {
                                break;
                            }
                            break found;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                default:
                    // Fetches the selection item settings; null jumps to the path that ends in
                    // return null, otherwise control leaves the labelled block to apply the tint.
                    if ((selectionItemCustomization = handler.cancel.getSelectionItemCustomization()) == null) {
                        break;
                    }
                    break found;
            }
            int missingCounter = UiCustomizationHandler.nextFloat;
            int shifted = (missingCounter | 0x35) << 1;
            int negatedXor = -(~(missingCounter & 0x35) & (missingCounter | 0x35));
            // Works out to missingCounter + 53; for example 0 gives 53, which is odd and leads to
            // case 60 returning null without touching the button.
            int missingState = (shifted ^ negatedXor) + ((shifted & negatedXor) << 1);
            UiCustomizationHandler.isCompatVectorFromResourcesEnabled = missingState % 128;
            switch (missingState % 2 == 0 ? 93 : 60) {
                case 60:
                    return null;
                default:
                    try {
                        int quotient = 95 / 0;
                        return null;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }
        // setButtonTintList exists only from API 21, so older devices skip tinting and fall
        // straight through to the final counter update.
        switch (Build.VERSION.SDK_INT >= 21 ? 83 : 49) {
            case 83:
                {
                    int sdkCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
                    // Equals sdkCounter + 61, because twice the OR minus the XOR of two ints is
                    // their sum.
                    int sdkState = ((sdkCounter | 0x3d) << 1)
                            - (sdkCounter ^ 0x3d);
                    UiCustomizationHandler.nextFloat = sdkState % 128;
                    if (sdkState % 2 != 0) {}
                    Number number;
                    // A null result from parseHexColorCode leaves the button's existing tint in
                    // place.
                    switch ((number = Customization.parseHexColorCode(selectionItemCustomization.getSelectionIndicatorTintColor()))
                            != null ? 1 : 0) {
                        case 1:
                            {
                                int tintCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
                                int tintNegated = -49;
                                // Adds 49 to the counter, again as XOR plus shifted AND.
                                int tintState = (tintCounter ^ -tintNegated)
                                        + ((tintCounter & -tintNegated) << 1);
                                UiCustomizationHandler.nextFloat = tintState % 128;
                                if (tintState % 2 != 0) {}
                                // ColorStateList.valueOf builds a single-colour list, so the
                                // indicator shows this colour in every state.
                                button.setButtonTintList(ColorStateList.valueOf(number.intValue()));
                                int appliedCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
                                int appliedNegated = -123;
                                // AND plus OR of two ints also gives their sum, here
                                // appliedCounter + 123; the parity switch below has no effect on
                                // the button.
                                int appliedState = (appliedCounter & -appliedNegated)
                                        + (appliedCounter | -appliedNegated);
                                UiCustomizationHandler.nextFloat = appliedState % 128;
                                switch (appliedState % 2 != 0 ? 1 : 0) {
                                    case 0:
                                        {
                                            int appliedRemainder = 2 % 2;
                                            break;
                                        }
                                    default:
                                        {
                                            int appliedRemainder = 3 % 2;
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
        int endCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
        int endNegated = -111;
        int endAddend = -endNegated;
        int endXorAddend = -endNegated;
        // Simplifies to endCounter + 111: the shifted OR minus the XOR of endCounter and 111,
        // since ~-x is x - 1.
        int endState = ((endCounter ^ endAddend | endCounter & endAddend) << 1)
                - ~-(endCounter & ~endXorAddend | endXorAddend & ~endCounter) - 1;
        UiCustomizationHandler.nextFloat = endState % 128;
        switch (endState % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int quotient = 12 / 0;
                    return null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // Reached on an even endState; the result carries no data, only the side effect on
                // the button matters.
                return null;
        }
    }

    // endregion CheckBox

    // region TextBox

    // Applies the border colour and the remaining text box styling to the given text field.
    private static Object getIconResource(Object[] args) {
        // Index 1 must hold an EditText; its background tint and background drawable are what this
        // method changes.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        EditText text = (EditText) args[1];
        int remainder = 2 % 2;
        int counter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
        int mixed = counter ^ ~125;
        int masked = counter & 0x7d;
        int negatedOr = -(counter ^ 0x7d | counter & 0x7d);
        // Reduces to counter + 125, as the masked AND plus the OR of counter and 125; for example
        // counter 1 gives 126, stored in nextFloat.
        int state = (masked ^ -negatedOr) + ((masked & -negatedOr) << 1);
        UiCustomizationHandler.nextFloat = state % 128;
        if (state % 2 != 0) {}
        TextBoxCustomization textBoxCustomization;
        // Without text box settings nothing is styled, including the delegated styling further
        // down.
        if ((textBoxCustomization = handler.cancel.getTextBoxCustomization()) == null) {
            int missingCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
            int missingMixed = missingCounter ^ ~115;
            // missingCounter + 115, written to nextFloat before returning.
            int missingState = (missingCounter & 0x73) + (missingCounter | 0x73);
            UiCustomizationHandler.nextFloat = missingState % 128;
            if (missingState % 2 != 0) {}
            return null;
        }
        Number number;
        // A border colour that parses to a non-null Number drives both the background tint and the
        // drawable update; otherwise both are skipped and only the second delegated call runs.
        switch ((number = Customization.parseHexColorCode(textBoxCustomization.getBorderColor())) != null ? 27 : 96) {
            case 27:
                {
                    int borderCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
                    int borderNegated = -51;
                    int borderAddend = -borderNegated;
                    int borderCarryAddend = -borderNegated;
                    int borderMixed = borderCounter ^ ~borderCarryAddend;
                    // borderCounter + 51; its parity picks which SDK check guards the tint.
                    int borderState = (~(borderCounter & borderAddend) & (borderCounter | borderAddend))
                            + ((borderCounter & borderCarryAddend) << 1);
                    UiCustomizationHandler.nextFloat = borderState % 128;
                    useBackground: {
                        switch (borderState % 2 != 0 ? 1 : 0) {
                            case 0:
                                // On this even branch the tint needs API 21, where
                                // setBackgroundTintList became available; below that the tint is
                                // skipped but the drawable update still happens.
                                switch (Build.VERSION.SDK_INT >= 21 ? 1 : 0) {
                                    case 1:
                                        break;
                                    default:
                                        break useBackground;
                                }
                                break;
                            default:
                                switch (Build.VERSION.SDK_INT >= 105 ? 29 : 25) {
                                    case 25:
                                        break useBackground;
                                    default:
                                        break;
                                }
                                break;
                        }
                        text.setBackgroundTintList(ColorStateList.valueOf(number.intValue()));
                        int tintCounter = UiCustomizationHandler.nextFloat;
                        int tintNegated = -121;
                        int tintAddend = -tintNegated;
                        // tintCounter + 121, read from nextFloat and written to the other counter,
                        // the reverse of the direction used just above.
                        int tintState = (~(tintCounter & tintAddend) & (tintCounter | tintAddend)) + ((tintCounter & -tintNegated) << 1);
                        UiCustomizationHandler.isCompatVectorFromResourcesEnabled = tintState % 128;
                        switch (tintState % 2 == 0 ? 78 : 76) {
                            case 78:
                                {
                                    int tintQuotient = 5 / 2;
                                    break;
                                }
                            default:
                                {
                                    int tintQuotient = 2 % 2;
                                    break;
                                }
                        }
                        break;
                    }
                    // Runs whether or not the tint was applied, so the border colour still reaches
                    // the background drawable when the tint step was skipped.
                    Drawable background = ((View) text).getBackground();
                    // The cast assumes parseHexColorCode returned an Integer; any other Number
                    // subtype would throw ClassCastException here.
                    Integer integer = (Integer) number;
                    Drawable drawable = background;
                    UiCustomizationHandler handler1 = handler;
                    // Passes the handler, the background drawable and the colour to the static
                    // nextFloat helper, along with two constant int products and the handler's
                    // identity hash.
                    nextFloat(new Object[]{handler1, drawable, integer}, 1609717691 * 261151068,
                            -1609717691 * 640298436, System.identityHashCode(handler1));
                    // Because ~-(-107) is -108, this is nextFloat + 107.
                    int backgroundState = UiCustomizationHandler.nextFloat - ~-(-107) - 1;
                    UiCustomizationHandler.isCompatVectorFromResourcesEnabled = backgroundState % 128;
                    switch (backgroundState % 2 == 0 ? 0 : 1) {
                        case 1:
                            {
                                int backgroundRemainder = 2 % 2;
                                break;
                            }
                        default:
                            {
                                int backgroundNegated = -5;
                                int backgroundMixed = 3 ^ ~backgroundNegated;
                                int backgroundSum = (3 & backgroundNegated) + (3 ^ backgroundNegated | 3 & backgroundNegated);
                                break;
                            }
                    }
                    break;
                }
            default:
                break;
        }
        // This second delegation runs for every present text box customization and hands the field
        // and its settings to the same helper; the last argument is the current time truncated to
        // int.
        nextFloat(new Object[]{text, textBoxCustomization}, -1899796397 * -1555019587, 1899796397 * -1179978452,
                (int) System.currentTimeMillis());
        int endCounter = UiCustomizationHandler.isCompatVectorFromResourcesEnabled;
        // endXor is endCounter XOR 109 and endCarry the shifted AND, so endState comes out as
        // endCounter + 109.
        int endXor = endCounter & ~109 | 0x6d & ~endCounter;
        int endMixed = endCounter ^ ~109;
        int endCarry = (endCounter & 0x6d) << 1;
        int endState = (endXor & endCarry) + (endXor | endCarry);
        UiCustomizationHandler.nextFloat = endState % 128;
        switch (endState % 2 != 0 ? 1 : 0) {
            case 0:
                // An even endState returns null after all styling has been applied.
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

    // endregion TextBox

}
