/*
 * Applies styling from a UiCustomization to a window, its views and their drawables by sending
 * every request through one static dispatch routine. Each wrapper packs its arguments into an
 * Object array, with the handler first for instance methods, and passes two constant int products
 * plus a third int. The corner-radius routine walks down through wrapper drawables and re-enters
 * dispatch for nested ones until it reaches GradientDrawables it can round. The parts that were
 * kept in separate files (UiCustomizationHandler.2-.9) follow below, each after its own note.
 */
package com.adyen.threeds2.internal.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.ButtonCustomization;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.ExpandableInfoCustomization;
import com.adyen.threeds2.customization.LabelCustomization;
import com.adyen.threeds2.customization.ScreenCustomization;
import com.adyen.threeds2.customization.SelectionItemCustomization;
import com.adyen.threeds2.customization.TextBoxCustomization;
import com.adyen.threeds2.customization.ToolbarCustomization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.DividerView;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

public final class UiCustomizationHandler {

    /**
     * The customization source read by the styling routines; it is fixed at construction and the
     * handler never replaces it.
     */
    private final UiCustomization uiCustomization;
    /**
     * Static, so every handler instance shares this counter and secondaryCounter, and the
     * constructor never resets them.
     */
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;
    // Static counter pairs of the joined parts; each pair keeps one even and one odd value.
    private static int counter = 0;
    private static int state = 1;
    private static int sequence = 0;
    private static int phase = 1;
    private static int stateCounter = 0;
    private static int stateFlag = 1;
    private static int nextFloat = 0;
    private static int isCompatVectorFromResourcesEnabled = 1;
    private static int flowCounter = 0;
    private static int flowMirror = 1;
    private static int flag = 1;
    private static int stateIndex = 0;
    private static int savedState = 1;

    public UiCustomizationHandler(UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    // Each method below forwards its arguments to the shared dispatcher.
    final void applyWindowCustomization(Window window) {
        // The third int is the handler's identity hash when a wrapper has no colour or size
        // argument of its own.
        dispatch(new Object[]{this, window}, 748907311 * -238291061, -748907311 * 508539449,
                System.identityHashCode(this));
    }

    final void applyViewCustomization(View view, AttributeSet attrs) {
        dispatch(new Object[]{this, view, attrs}, 126215517 * 1272712068, -126215517 * -403147633,
                System.identityHashCode(this));
    }

    private void applyProgressBarColor(ProgressBar progressBar, int color) {
        // The colour is passed twice, boxed in the array and as the third int.
        dispatch(new Object[]{this, progressBar, Integer.valueOf(color)}, -2032319193 * 582332329,
                2032319193 * 1773552973, color);
    }

    private void applyCompoundButtonCustomization(CompoundButton button) {
        dispatch(new Object[]{this, button}, -996460113 * 503012757, 996460113 * -2119054506,
                System.identityHashCode(this));
    }

    private void applyButtonColor(Button button, int color) {
        dispatch(new Object[]{this, button, Integer.valueOf(color)}, -783547525 * 1197624414,
                783547525 * -896283885, color);
    }

    private void applyButtonCustomization(Button button, ButtonCustomization customization) {
        dispatch(new Object[]{this, button, customization}, 1854120347 * 795527189, -1854120347 * 940773103,
                System.identityHashCode(this));
    }

    private void applyButtonStyle(Button button, ButtonCustomization customization) {
        dispatch(new Object[]{this, button, customization}, 1631937955 * 874712846, -1631937955 * -1550943083,
                System.identityHashCode(this));
    }

    private void applyButtonLabelCustomization(Button button, ButtonCustomization customization) {
        dispatch(new Object[]{this, button, customization}, -2092822299 * -868954230, 2092822299 * -1207828294,
                System.identityHashCode(this));
    }

    private void applyEditTextCustomization(EditText view) {
        dispatch(new Object[]{this, view}, -738683295 * 53818400, 738683295 * -694206770,
                System.identityHashCode(this));
    }

    private void applyTextViewColor(TextView textView, int textColor) {
        dispatch(new Object[]{this, textView, Integer.valueOf(textColor)}, 891160299 * 1612601285,
                -891160299 * 1931142732, textColor);
    }

    private static void applyTextCustomization(TextView textView, Customization customization) {
        // As a static wrapper, this passes no handler in the array, and its third int is the clock
        // in milliseconds truncated to an int, so it varies from call to call.
        dispatch(new Object[]{textView, customization}, -1899796397 * -1555019587, 1899796397 * -1179978452,
                (int) System.currentTimeMillis());
    }

    /**
     * The font size is both the fourth array element and the third int.
     */
    private static void applyTextStyle(TextView textView, String textColor, String fontName, int fontSize) {
        dispatch(new Object[]{textView, textColor, fontName, Integer.valueOf(fontSize)}, -25760133 * -83348281,
                25760133 * -805457771, fontSize);
    }

    private void applyToolbarCustomization(ToolbarView view) {
        dispatch(new Object[]{this, view}, 1782427563 * -544624000, -1782427563 * -2025656981,
                System.identityHashCode(this));
    }

    private void applyExpandableInfoCustomization(ExpandableInfoTextView view) {
        dispatch(new Object[]{this, view}, -854144305 * 1023233232, 854144305 * -171083108,
                System.identityHashCode(this));
    }

    private void applyViewColor(View view, int backgroundColor) {
        dispatch(new Object[]{this, view, Integer.valueOf(backgroundColor)}, -166376479 * -834327248,
                166376479 * -911016986, backgroundColor);
    }

    private void applyDividerCustomization(DividerView view) {
        dispatch(new Object[]{this, view}, 1020955259 * -1649569673, -1020955259 * -375191046,
                System.identityHashCode(this));
    }

    /**
     * Static like the text wrappers, so the array starts with the divider rather than a handler.
     */
    private static void applyDividerColor(DividerView dividerView, String textColor, int color) {
        dispatch(new Object[]{dividerView, textColor, Integer.valueOf(color)}, -192516041 * 1362638246,
                192516041 * -1593791029, color);
    }

    private void applyDrawableTint(Drawable d, Integer tintColor) {
        dispatch(new Object[]{this, d, tintColor}, 1609717691 * 261151068, -1609717691 * 640298436,
                System.identityHashCode(this));
    }

    private void applyDrawableTintWithFlag(Drawable d, Integer tintColor, boolean forceTintColor) {
        // The flag is boxed as a Boolean, making this the only wrapper that passes four arguments
        // along with the handler.
        dispatch(new Object[]{this, d, tintColor, Boolean.valueOf(forceTintColor)}, 1456947635 * -2063347929,
                -1456947635 * 2056070080, System.identityHashCode(this));
    }

    private void applyCornerRadius(Drawable drawable, Integer radius) {
        // This key pair is the one applyCornerRadiusInternal reuses for its recursive calls, so
        // nested drawables come back through the same routine.
        dispatch(new Object[]{this, drawable, radius}, -111137015 * -1371652369, 111137015 * -1371652369,
                System.identityHashCode(this));
    }

    // Unwraps inset, state-list and ripple drawables and sets the radius on every GradientDrawable found.
    private static Object applyCornerRadiusInternal(Object[] args) {
        // The array layout must match applyCornerRadius: handler, drawable, then a possibly null
        // Integer radius.
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        Drawable drawable = (Drawable) args[1];
        Integer radius = (Integer) args[2];
        // The loop runs only while both are non-null, so a null radius or drawable returns at once
        // with nothing changed.
        while (drawable != null && radius != null) {
            // On API 19 and above, one wrapper level is unwrapped here; below that, only the
            // ripple check further down can apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (drawable instanceof InsetDrawable) {
                    Drawable insetDrawable = ((InsetDrawable) drawable).getDrawable();
                    // The inner drawable of an inset is styled by a fresh dispatch with the same
                    // handler and radius, not by continuing this loop.
                    dispatch(new Object[]{handler, insetDrawable, radius}, -111137015 * -1371652369,
                            111137015 * -1371652369, System.identityHashCode(handler));
                } else if (drawable instanceof StateListDrawable) {
                    // If the state is null, the state list is left untouched.
                    DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable).getConstantState();
                    if (state != null) {
                        // Every child slot of the state is dispatched separately, so each state's
                        // background gets the same radius.
                        for (int i = 0; i < state.getChildren().length; i++) {
                            dispatch(new Object[]{handler, state.getChild(i), radius}, -111137015 * -1371652369,
                                    111137015 * -1371652369, System.identityHashCode(handler));
                        }
                    }
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setCornerRadius(radius.intValue());
                }
            }
            // A RippleDrawable matches none of the branches above, so it is handled here by moving
            // to its first layer. For example, a ripple whose layer 0 is a GradientDrawable with
            // radius 8 passes through one empty iteration, the gradient then gets
            // setCornerRadius(8) on the next, and the method returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof RippleDrawable) {
                // RippleDrawable extends LayerDrawable, which supplies the layer count and indexed
                // access used below.
                LayerDrawable rippleDrawable = (RippleDrawable) drawable;
                if (rippleDrawable.getNumberOfLayers() > 0) {
                    drawable = rippleDrawable.getDrawable(0);
                } else {
                    // A ripple with no layers leaves nothing to round, and the null ends the loop.
                    drawable = null;
                }
                // Skips the return so the chosen layer is examined on the next pass.
                continue;
            }
            // Any drawable that is not a ripple ends the walk after one pass, whether or not it
            // was rounded.
            return null;
        }
        // The result is always null, because every exit path returns null.
        return null;
    }

    // Applies a UiCustomization's expandable-info colors to an ExpandableInfoTextView, with every
    // operation reached through one static dispatch method that takes its arguments as an Object
    // array. The three int selectors pick a case: some cases run inline, others hand the array to
    // helper methods, and one re-enters dispatch with an extra Boolean. Along every inline path the
    // two static counters, stateIndex and savedState, are each stepped by a fixed amount and reduced
    // modulo 128. Because they are static, every instance and every call shares and changes them.

    // Routes a call to one of the handler's operations; the three keys together select the operation.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int selectorC) {
        // The selector expression must come out as 1 through 19 to reach a named case; any other
        // result falls through to the default helper.
        switch (selectorA*-949+selectorB*-949+1900*(~(~selectorB|~selectorC)|~(~selectorA|selectorC))+(-950*(~(~selectorC|selectorA)|~(selectorB|selectorC)))+(950*(~(~selectorC|selectorB)|~(selectorA|selectorC)))) {
            case 1:
                return applyViewCustomization(args);
            case 2:
                return applyButtonCustomization(args);
            case 3:
                return applyTextCustomization(args);
            case 4:
                return customizeProgressBar(args);
            case 5:
                return tintDrawable(args);
            case 6:
                return applyCustomization(args);
            case 7:
                return ArrayList(args);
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
                return customizeButtonForStyle(args);
            case 10:
                return customizeSelectionItem(args);
            case 11:
                return applyBorderlessButtonCustomization(args);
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
                return applyDividerBorder(args);
            case 14:
                return applyScreenCustomization(args);
            case 15:
                return applyDividerStyle(args);
            case 16:
                return applyButtonStyle(args);
            case 17:
                return isDecoratedIdentitySupported(args);
            case 18:
                return getIconResource(args);
            case 19:
                return applyLabelCustomization(args);
            default:
                return applyCornerRadiusInternal(args);
        }
    }

    // Applies a UiCustomization to Android views by sorting each view on its runtime class and handing
    // the handler, the cast view and sometimes the view's style attribute id to dispatch (above).
    // applyViewCustomization reads the style attribute once, then makes at most one dispatch per
    // call, for the first class that matches in a fixed order. applyButtonCustomization
    // works on a Button and a ButtonCustomization: it first dispatches the parsed background color
    // with the button's background drawable when that color parses, then always makes one more
    // dispatch with the whole customization. Both methods take their inputs packed in an Object[] with
    // the handler at index 0, and return null on every normal exit. Every path also rewrites the
    // static counter and state fields, each time setting one field to the other plus a constant,
    // reduced mod 128, and the parity of that sum chooses between switch arms.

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

    // Applies a UiCustomization to Android views: text styling on TextViews, the toolbar background
    // color on the SDK's own progress bar, and color tints on drawables, where inset and ripple
    // drawables pass the color on to the drawable they wrap. Each private static method takes an
    // Object[] whose slots it unpacks by position, does its type checks and null checks, and hands the
    // real work on to dispatch with an argument array, two constant int products and a third int. Two
    // static counters, sequence and phase, are shared by every instance and every call. Each step sets
    // one counter from the other modulo 128 and branches on the parity of the new value.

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

    // Applies optional styling to an Android TextView: a text color parsed from a hex code, a typeface
    // looked up by font name through the view's context, and a text size when it is above zero. The
    // single method takes its four inputs packed in an Object array and always returns null, so its
    // effect is only on the passed view. Each step either applies its style or is skipped on a null
    // parse or a non-positive size. Interleaved with this, the method advances two static counters
    // whose parity selects which switch arm runs. The counters are unsynchronized shared state across
    // all calls.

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

    // Copies the toolbar settings from a UiCustomization onto a ToolbarView: background color, title
    // text, cancel-button text, a shared text color and typeface, and the title font size. Each
    // setting is applied only when it is present or valid, so anything unset keeps the view's own
    // default. The static method takes the handler and the view packed in an Object array. Two static
    // counters are shared by every call and instance.

    // Applies the toolbar customization; os holds the handler and the ToolbarView.
    // Each step advances the two counters and faults when a counter has an unexpected parity.
    private static Object ArrayList(Object[] os) {
        // os[0] must be the handler and os[1] the ToolbarView, or the casts throw
        // ClassCastException.
        UiCustomizationHandler handler = (UiCustomizationHandler) os[0];
        ToolbarView toolbarView = (ToolbarView) os[1];
        int entryStep = isCompatVectorFromResourcesEnabled + 25;
        nextFloat = entryStep % 128;
        ToolbarCustomization toolbarCustomization = handler.uiCustomization.getToolbarCustomization();
        if (entryStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // With no toolbar customization the view is left untouched.
        if (toolbarCustomization == null) {
            int step = nextFloat + 45;
            isCompatVectorFromResourcesEnabled = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
            }
            return null;
        }
        Number backgroundColor = Customization.parseHexColorCode(toolbarCustomization.getBackgroundColor());
        // A null parse result keeps the view's current background.
        if (backgroundColor != null) {
            int step = nextFloat + 51;
            isCompatVectorFromResourcesEnabled = step % 128;
            toolbarView.setBackgroundColor(backgroundColor.intValue());
            if (step % 2 == 0) {
                ((Object) null).hashCode();
            }
            int nextStep = nextFloat + 21;
            isCompatVectorFromResourcesEnabled = nextStep % 128;
        }
        String headerText = toolbarCustomization.getHeaderText();
        // TextUtils.isEmpty treats null and "" alike, so either keeps the existing title.
        if (!TextUtils.isEmpty(headerText)) {
            int step = isCompatVectorFromResourcesEnabled + 103;
            nextFloat = step % 128;
            toolbarView.setTitle(headerText);
            if (step % 2 != 0) {
                ((Object) null).hashCode();
            }
        }
        String buttonText = toolbarCustomization.getButtonText();
        // Same empty check as the title, so a missing button text keeps the default.
        if (!TextUtils.isEmpty(buttonText)) {
            int step = nextFloat + 23;
            isCompatVectorFromResourcesEnabled = step % 128;
            toolbarView.setCancelButtonText(buttonText);
            if (step % 2 == 0) {
                int fault = 85 / 0;
            }
        }
        Number textColor = Customization.parseHexColorCode(toolbarCustomization.getTextColor());
        // One color is used for both the title and the cancel button.
        if (textColor != null) {
            toolbarView.setTitleTextColor(textColor.intValue());
            toolbarView.setCancelButtonTextColor(textColor.intValue());
        }
        // The font name is resolved with the view's own Context, and one typeface is applied to
        // both texts.
        Typeface textTypeface = Customization.parseTypeface(toolbarView.getContext(), toolbarCustomization.getTextFontName());
        if (textTypeface != null) {
            int step = isCompatVectorFromResourcesEnabled + 23;
            nextFloat = step % 128;
            toolbarView.setTitleTypeface(textTypeface);
            toolbarView.setCancelButtonTextTypeface(textTypeface);
            if (step % 2 != 0) {
                ((Object) null).hashCode();
            }
        }
        int textFontSize = toolbarCustomization.getTextFontSize();
        // Only the title gets this size, and zero or a negative value counts as unset.
        if (textFontSize > 0) {
            int step = isCompatVectorFromResourcesEnabled + 45;
            nextFloat = step % 128;
            toolbarView.setTitleFontSize(textFontSize);
            int nextStep = nextFloat + 101;
            isCompatVectorFromResourcesEnabled = nextStep % 128;
        }
        int exitStep = nextFloat + 59;
        isCompatVectorFromResourcesEnabled = exitStep % 128;
        if (exitStep % 2 == 0) {
            int fault = 77 / 0;
        }
        // The result is always null, so callers get nothing back.
        return null;
    }

    // Maps a 3-D Secure button or selection-item style to the matching customization from a held
    // UiCustomization and applies it to an Android view. customizeButtonForStyle picks a
    // ButtonCustomization by style resource and hands it on through dispatch.
    // applyBorderlessButtonCustomization tints a button's background (and ripple) when a colour parses, then makes a second dispatch with the whole
    // customization. customizeSelectionItem tints a selection item's background from its highlighted
    // colour. All three methods take an Object[] of arguments, return null, and update the shared
    // static counters flowCounter and flowMirror on every call.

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
    private static Object applyBorderlessButtonCustomization(Object[] args) {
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

    // Applies border settings from a UiCustomization to divider views, and a ButtonCustomization to a
    // button, through two private static methods. Each method takes its arguments packed by position
    // in an Object array. The divider method picks a customization by the view's id, reads its border
    // colour and width, and passes them on to dispatch with fixed integer keys. The button method
    // passes the corner radius and then the whole button customization to dispatch in the same way.
    // Both methods rewrite the static pair counter and flag as they go. Each new value is derived from
    // the other one, and its parity decides which branch of several switches runs, so the order of
    // calls across all instances affects the path taken.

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

    // Applies colours from a UiCustomization to Android widgets: the selection indicator tint of a
    // compound button comes from its SelectionItemCustomization, and a text field's border colour and
    // further styling come from its TextBoxCustomization. Each private static method takes an Object[]
    // whose first element is the handler and whose second is the widget, reads the handler's
    // uiCustomization field, and returns null. Alongside every step the two static int counters are recomputed from
    // each other, and the parity of each new value selects the branch that follows. An absent
    // sub-customization or an unparseable colour makes a method skip that styling rather than fail.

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
                        SelectionItemCustomization customization = selectionItemCustomization = handler.uiCustomization.getSelectionItemCustomization();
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
                    if ((selectionItemCustomization = handler.uiCustomization.getSelectionItemCustomization()) == null) {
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
        if ((textBoxCustomization = handler.uiCustomization.getTextBoxCustomization()) == null) {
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
                    dispatch(new Object[]{handler1, drawable, integer}, 1609717691 * 261151068,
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
        dispatch(new Object[]{text, textBoxCustomization}, -1899796397 * -1555019587, 1899796397 * -1179978452,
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

    // The three operations below have no part of their own among the joined pieces; they are
    // written from the dispatch keys their callers use and the argument arrays they pack.

    // Colours the window background and the status bar from the screen customization.
    private static Object applyScreenCustomization(Object[] args) {
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        Window window = (Window) args[1];
        ScreenCustomization screenCustomization;
        if (handler.uiCustomization == null
                || (screenCustomization = handler.uiCustomization.getScreenCustomization()) == null) {
            return null;
        }
        Integer backgroundColor = Customization.parseHexColorCode(screenCustomization.getBackgroundColor());
        if (backgroundColor != null) {
            ColorDrawable drawable = new ColorDrawable(backgroundColor.intValue());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(backgroundColor.intValue());
            }
            window.setBackgroundDrawable(drawable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Integer statusBarColor = Customization.parseHexColorCode(screenCustomization.getStatusBarColor());
            if (statusBarColor != null) {
                window.setStatusBarColor(statusBarColor.intValue());
            }
        }
        return null;
    }

    // Picks the text settings for a TextView by its style: toolbar title, heading, input label,
    // selection item, expandable-info title or text, else the general label settings.
    private static Object applyLabelCustomization(Object[] args) {
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        TextView textView = (TextView) args[1];
        int style = ((Number) args[2]).intValue();
        UiCustomization uiCustomization = handler.uiCustomization;
        Customization customization;
        if (style == R.style.TextAppearance_ThreeDS2_Widget_Toolbar_Title) {
            customization = uiCustomization.getToolbarCustomization();
        } else if (style == R.style.TextAppearance_ThreeDS2_Heading) {
            LabelCustomization labelCustomization = uiCustomization.getLabelCustomization();
            if (labelCustomization == null) {
                return null;
            }
            dispatch(new Object[]{textView, labelCustomization.getHeadingTextColor(),
                    labelCustomization.getHeadingTextFontName(),
                    Integer.valueOf(labelCustomization.getHeadingTextFontSize())}, -25760133 * -83348281,
                    25760133 * -805457771, labelCustomization.getHeadingTextFontSize());
            return null;
        } else if (style == R.style.TextAppearance_ThreeDS2_InputLabel) {
            LabelCustomization labelCustomization = uiCustomization.getLabelCustomization();
            if (labelCustomization == null) {
                return null;
            }
            dispatch(new Object[]{textView, labelCustomization.getInputLabelTextColor(),
                    labelCustomization.getInputLabelTextFontName(),
                    Integer.valueOf(labelCustomization.getInputLabelTextFontSize())}, -25760133 * -83348281,
                    25760133 * -805457771, labelCustomization.getInputLabelTextFontSize());
            return null;
        } else if (style == R.style.TextAppearance_ThreeDS2_SelectItem_Title) {
            customization = uiCustomization.getSelectionItemCustomization();
        } else if (style == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Title) {
            ExpandableInfoCustomization infoCustomization = uiCustomization.getExpandableInfoCustomization();
            if (infoCustomization == null) {
                return null;
            }
            dispatch(new Object[]{textView, infoCustomization.getHeadingTextColor(),
                    infoCustomization.getHeadingTextFontName(),
                    Integer.valueOf(infoCustomization.getHeadingTextFontSize())}, -25760133 * -83348281,
                    25760133 * -805457771, infoCustomization.getHeadingTextFontSize());
            return null;
        } else if (style == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Info) {
            customization = uiCustomization.getExpandableInfoCustomization();
        } else {
            customization = uiCustomization.getLabelCustomization();
        }
        dispatch(new Object[]{textView, customization}, -1899796397 * -1555019587, 1899796397 * -1179978452,
                (int) System.currentTimeMillis());
        return null;
    }

    // Sets a divider's colour and, when the width is not negative, its thickness.
    private static Object applyDividerBorder(Object[] args) {
        DividerView dividerView = (DividerView) args[0];
        Integer color = Customization.parseHexColorCode((String) args[1]);
        int width = ((Number) args[2]).intValue();
        if (color != null) {
            dividerView.setColor(color.intValue());
        }
        if (width >= 0) {
            switch (UiCustomizationHandlerHelper.$SwitchMap$com$adyen$threeds2$internal$ui$widget$DividerView$Orientation[dividerView.getOrientation().ordinal()]) {
                case 1:
                case 2:
                    dividerView.setThickness(width);
                    break;
                default:
                    break;
            }
        }
        return null;
    }
}
