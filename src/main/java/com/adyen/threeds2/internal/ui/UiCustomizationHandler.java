/*
 * Applies styling from a UiCustomization to a window, its views and their drawables by sending
 * every request through one static dispatch routine. Each wrapper packs its arguments into an
 * Object array, with the handler first for instance methods, and passes two constant int products
 * plus a third int. Only the corner-radius routine's body is shown: it walks down through wrapper
 * drawables and re-enters dispatch for nested ones until it reaches GradientDrawables it can
 * round.
 */
package com.adyen.threeds2.internal.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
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
    private static void applyTextStyle(TextView textView, String fontName, String textColor, int fontSize) {
        dispatch(new Object[]{textView, fontName, textColor, Integer.valueOf(fontSize)}, -25760133 * -83348281,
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
}
