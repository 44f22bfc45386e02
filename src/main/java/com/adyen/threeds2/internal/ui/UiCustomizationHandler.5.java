/*
 * Copies the toolbar settings from a UiCustomization onto a ToolbarView: background color, title
 * text, cancel-button text, a shared text color and typeface, and the title font size. Each
 * setting is applied only when it is present or valid, so anything unset keeps the view's own
 * default. The static method takes the handler and the view packed in an Object array. Two static
 * counters are shared by every call and instance.
 */
package com.adyen.threeds2.internal.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.ToolbarCustomization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

public final class UiCustomizationHandler {
    /**
     * Source of the toolbar settings; it is read fresh on every call, so later changes to it are
     * picked up.
     */
    private final UiCustomization cancel;
    /**
     * Shared by all instances; every update is taken modulo 128, so it stays in 0..127.
     */
    private static int nextFloat = 0;
    /**
     * Same rule as the other counter: starts at 1 and always stays in 0..127.
     */
    private static int isCompatVectorFromResourcesEnabled = 1;

    // Applies the toolbar customization; os holds the handler and the ToolbarView.
    // Each step advances the two counters and faults when a counter has an unexpected parity.
    private static Object ArrayList(Object[] os) {
        // os[0] must be the handler and os[1] the ToolbarView, or the casts throw
        // ClassCastException.
        UiCustomizationHandler handler = (UiCustomizationHandler) os[0];
        ToolbarView toolbarView = (ToolbarView) os[1];
        int entryStep = isCompatVectorFromResourcesEnabled + 25;
        nextFloat = entryStep % 128;
        ToolbarCustomization toolbarCustomization = handler.cancel.getToolbarCustomization();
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
}
