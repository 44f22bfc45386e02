/*
 * Turns a UiCustomization into Android styling. applyWindow colors the window background and
 * status bar. apply looks at each inflated view's class, and then its style attribute or id, to
 * pick the matching sub-customization (toolbar, label, button, text box, selection item or
 * expandable info). It then pushes that sub-customization's colors, fonts, sizes, corner radii and
 * divider thickness into the view. Every setting is optional: a missing sub-customization, a color
 * that parses to null, a non-positive font size, or a negative radius or width leaves the inflated
 * style as it was. Tinting and rounding recurse through ripple, inset and state-list wrappers to
 * reach the drawable that actually paints.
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

/**
 * Applies the {@link UiCustomization} to windows and inflated views.
 */
public final class CustomizationApplier {

    /**
     * May be null, in which case both applyWindow and apply do nothing; the other methods assume
     * it is non-null because they are only reached through apply.
     */
    private final UiCustomization customization;

    public CustomizationApplier(UiCustomization customization) {
        this.customization = customization;
    }

    /**
     * Applies the custom style to the given window.
     *
     * @param window the given window
     */
    void applyWindow(Window window) {
        if (customization == null) {
            return;
        }

        final ScreenCustomization screenCustomization = customization
                .getScreenCustomization();

        if (screenCustomization == null) {
            return;
        }

        // The tint is set as well as the color on Lollipop and later, so a theme tint cannot
        // recolor the background.
        final Integer bg = Customization.parseHexColorCode(screenCustomization.getBackgroundColor());
        if (bg != null) {
            final ColorDrawable drawable = new ColorDrawable(bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(bg);
            }
            window.setBackgroundDrawable(drawable);
        }

        // The status bar color API exists only from Lollipop, so older devices keep the theme
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Integer sc = Customization.parseHexColorCode(screenCustomization.getStatusBarColor());
            if (sc != null) {
                window.setStatusBarColor(sc);
            }
        }

    }

    void apply(View view, AttributeSet attrs) {

        if (customization == null) {
            return;
        }

        // Returns 0 when the layout tag has no style attribute, so none of the style comparisons
        // match. Those views fall into the default branches, for example label styling for plain
        // TextViews.
        final int styleId = attrs.getStyleAttribute();

        // Only the first matching branch runs, so subclasses must be tested before their parents:
        // CompoundButton is a Button, and Button and EditText are TextViews. Moving the TextView
        // test up would send buttons and edit texts to label styling.
        if (view instanceof ProgressBar) {
            applyProgressBar((ProgressBar) view, styleId);
        } else if (view instanceof CompoundButton) {
            applyCompoundButton((CompoundButton) view);
        } else if (view instanceof Button) {
            applyButtonStyle((Button) view, styleId);
        } else if (view instanceof EditText) {
            applyEditText((EditText) view);
        } else if (view instanceof TextView) {
            applyTextStyle((TextView) view, styleId);
        } else if (view instanceof ToolbarView) {
            applyToolbar((ToolbarView) view);
        } else if (view instanceof ExpandableInfoTextView) {
            applyExpandableInfo((ExpandableInfoTextView) view);
        } else if (view instanceof DividerView) {
            applyDivider((DividerView) view);
        } else if (view instanceof ViewGroup) {
            applyViewStyle(view, styleId);
        }

    }

    private void applyProgressBar(ProgressBar cmp, int styleId) {
        // Only the SDK's own progress bar style is tinted, and it takes the toolbar background
        // color rather than a separate color.
        if (styleId == R.style.Widget_ThreeDS2_ProgressBar) {

            final ToolbarCustomization customization = this.customization
                    .getToolbarCustomization();

            if (customization == null) {
                return;
            }

            final Integer color = Customization.parseHexColorCode(customization.getBackgroundColor());
            if (color != null) {
                tintDrawable(cmp.getIndeterminateDrawable(), color);
            }
        }
    }

    private void applyCompoundButton(CompoundButton button) {

        final SelectionItemCustomization select = customization
                .getSelectionItemCustomization();

        if (select == null) {
            return;
        }

        // Button tint lists need Lollipop, so older checkboxes and radio buttons keep their
        // default indicator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Integer it = Customization.parseHexColorCode(select.getSelectionIndicatorTintColor());
            if (it != null) {
                button.setButtonTintList(ColorStateList.valueOf(it));
            }
        }

    }

    /**
     * Each style id selects a button type. Borderless styles go through the ripple-aware path, and
     * a button with any other style is left untouched.
     */
    private void applyButtonStyle(Button button, int styleId) {
        if (styleId == R.style.Widget_ThreeDS2_Button_Borderless_Cancel) {
            applyBorderlessButton(button, customization.getButtonCustomization(UiCustomization.ButtonType.CANCEL));
        } else if (styleId == R.style.Widget_ThreeDS2_Button_Borderless_Resend) {
            applyBorderlessButton(button, customization.getButtonCustomization(UiCustomization.ButtonType.RESEND));
        } else if (styleId == R.style.Widget_ThreeDS2_Button_Colored_Verify) {
            applyButton(button, customization.getButtonCustomization(UiCustomization.ButtonType.VERIFY));
        } else if (styleId == R.style.Widget_ThreeDS2_Button_Colored_Continue) {
            applyButton(button, customization.getButtonCustomization(UiCustomization.ButtonType.CONTINUE));
        } else if (styleId == R.style.Widget_ThreeDS2_Button_Colored_Next) {
            applyButton(button, customization.getButtonCustomization(UiCustomization.ButtonType.NEXT));
        }
    }

    private void applyButton(Button button, ButtonCustomization via) {

        if (via == null) {
            return;
        }

        final Integer it = Customization.parseHexColorCode(via.getBackgroundColor());
        if (it != null) {
            tintDrawable(button.getBackground(), it);
        }

        applyButtonCorners(button, via);
    }

    private void applyBorderlessButton(Button button, ButtonCustomization via) {

        if (via == null) {
            return;
        }

        final Integer it = Customization.parseHexColorCode(via.getBackgroundColor());
        if (it != null) {
            // Passing true also recolors the ripple itself, not just its content layer.
            tintDrawable(button.getBackground(), it, true);
        }

        applyButtonCorners(button, via);

    }

    private void applyButtonCorners(Button button, ButtonCustomization via) {
        final int cornerRadius = via.getCornerRadius();
        // Zero is applied and squares the corners; only a negative value means unset. For example,
        // a radius of 8 reaches GradientDrawable.setCornerRadius as 8 pixels.
        if (cornerRadius >= 0) {
            applyCornerRadius(button.getBackground(), cornerRadius);
        }

        // Buttons also get text color, font and size from the same customization object.
        applyTextCustomization(button, via);
    }

    private void applyEditText(EditText edit) {

        final TextBoxCustomization customization = this.customization
                .getTextBoxCustomization();

        if (customization == null) {
            return;
        }

        final Integer it = Customization.parseHexColorCode(customization.getBorderColor());
        if (it != null) {
            // From Lollipop the border color is set as a background tint list. Older versions fall
            // back to tintDrawable, which recolors the background with a color filter or
            // ColorDrawable color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edit.setBackgroundTintList(ColorStateList.valueOf(it));
            } else {
                tintDrawable(edit.getBackground(), it);
            }
        }

        applyTextCustomization(edit, customization);

    }

    /**
     * Each text appearance style maps to its own customization. Headings, input labels and the
     * expandable-info title use their dedicated getters, and the other mapped styles use the
     * generic text getters of their customization.
     */
    private void applyTextStyle(TextView textView, int styleId) {
        if (styleId == R.style.TextAppearance_ThreeDS2_Widget_Toolbar_Title) {
            applyTextCustomization(textView, customization.getToolbarCustomization());
        } else if (styleId == R.style.TextAppearance_ThreeDS2_Heading) {
            final LabelCustomization lc = customization.getLabelCustomization();
            if (lc != null) {
                applyText(textView,
                        lc.getHeadingTextColor(),
                        lc.getHeadingTextFontName(),
                        lc.getHeadingTextFontSize());
            }
        } else if (styleId == R.style.TextAppearance_ThreeDS2_InputLabel) {
            final LabelCustomization lc = customization.getLabelCustomization();
            if (lc != null) {
                applyText(textView,
                        lc.getInputLabelTextColor(),
                        lc.getInputLabelTextFontName(),
                        lc.getInputLabelTextFontSize());
            }
        } else if (styleId == R.style.TextAppearance_ThreeDS2_SelectItem_Title) {
            applyTextCustomization(textView, customization.getSelectionItemCustomization());
        } else if (styleId == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Title) {
            final ExpandableInfoCustomization ec = customization.getExpandableInfoCustomization();
            if (ec != null) {
                applyText(textView,
                        ec.getHeadingTextColor(),
                        ec.getHeadingTextFontName(),
                        ec.getHeadingTextFontSize());
            }
        } else if (styleId == R.style.TextAppearance_ThreeDS2_Widget_ExpandableInfoText_Info) {
            applyTextCustomization(textView, customization.getExpandableInfoCustomization());
        } else {
            // Any TextView whose style matches none of the ids, including one with no style, is
            // treated as a label.
            applyTextCustomization(textView, customization.getLabelCustomization());
        }
    }

    private void applyTextCustomization(TextView textView, Customization via) {

        if (via == null) {
            return;
        }

        applyText(textView,
                via.getTextColor(),
                via.getTextFontName(),
                via.getTextFontSize());
    }

    /**
     * Each of the three properties is applied independently, so a color alone can be set while the
     * font and size stay as inflated.
     */
    private void applyText(TextView textView, String color, String fontName, int fontSize) {
        final Integer it = Customization.parseHexColorCode(color);
        if (it != null) {
            textView.setTextColor(it);
        }
        final Typeface typeface = Customization.parseTypeface(textView.getContext(), fontName);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        // setTextSize with a single argument treats the value as scaled sp units, so 16 means
        // 16sp.
        if (fontSize > 0) {
            textView.setTextSize(fontSize);
        }
    }

    private void applyToolbar(ToolbarView toolbar) {

        final ToolbarCustomization customization = this.customization.getToolbarCustomization();

        if (customization == null) {
            return;
        }

        final Integer bg = Customization.parseHexColorCode(customization.getBackgroundColor());
        if (bg != null) {
            toolbar.setBackgroundColor(bg);
        }

        final String title = customization.getHeaderText();
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }

        final String button = customization.getButtonText();
        if (!TextUtils.isEmpty(button)) {
            toolbar.setCancelButtonText(button);
        }

        // One color and one typeface serve both the title and the cancel button, but the font size
        // below changes the title only.
        final Integer color = Customization.parseHexColorCode(customization.getTextColor());
        if (color != null) {
            toolbar.setTitleTextColor(color);
            toolbar.setCancelButtonTextColor(color);
        }

        final Typeface typeface = Customization.parseTypeface(toolbar.getContext(), customization.getTextFontName());
        if (typeface != null) {
            toolbar.setTitleTypeface(typeface);
            toolbar.setCancelButtonTextTypeface(typeface);
        }

        // Non-positive sizes are ignored, as in applyText.
        final int size = customization.getTextFontSize();
        if (size > 0) {
            toolbar.setTitleFontSize(size);
        }
    }

    private void applyExpandableInfo(ExpandableInfoTextView expandableInfo) {

        final ExpandableInfoCustomization customization = this.customization
                .getExpandableInfoCustomization();

        if (customization == null) {
            return;
        }

        // The highlighted background color goes to the header only.
        final Integer bg = Customization.parseHexColorCode(customization.getHighlightedBackgroundColor());
        if (bg != null) {
            expandableInfo.setHeaderBackgroundColor(bg);
        }

        final Integer sic = Customization.parseHexColorCode(customization.getExpandedStateIndicatorColor());
        if (sic != null) {
            expandableInfo.setStateIndicatorColor(sic);
        }
    }

    private void applyViewStyle(View view, int styleId) {

        // ViewGroups are styled only when they use the selection item style; the ripple color is
        // replaced too, so the press highlight matches.
        if (styleId == R.style.Widget_ThreeDS2_SelectItem) {

            final SelectionItemCustomization customization = this.customization
                    .getSelectionItemCustomization();

            if (customization == null) {
                return;
            }

            final Integer color = Customization.parseHexColorCode(customization.getHighlightedBackgroundColor());
            if (color != null) {
                tintDrawable(view.getBackground(), color, true);
            }

        }
    }

    private void applyDivider(DividerView view) {
        // Dividers are told apart by view id. The info and logos dividers both take the
        // expandable-info border settings, and a divider with any other id is left as inflated.
        final int id = view.getId();

        if (id == R.id.dividerView_info) {

            final ExpandableInfoCustomization ic = this.customization
                    .getExpandableInfoCustomization();

            if (ic != null) {
                applyDividerStyle(view, ic.getBorderColor(), ic.getBorderWidth());
            }

        } else if (id == R.id.dividerView_select) {

            final SelectionItemCustomization sc = this.customization
                    .getSelectionItemCustomization();

            if (sc != null) {
                applyDividerStyle(view, sc.getBorderColor(), sc.getBorderWidth());
            }

        } else if (id == R.id.dividerView_logos) {

            final ExpandableInfoCustomization ic = this.customization
                    .getExpandableInfoCustomization();

            if (ic != null) {
                applyDividerStyle(view, ic.getBorderColor(), ic.getBorderWidth());
            }
        }
    }

    private void applyDividerStyle(DividerView divider, String color, int width) {

        final Integer it = Customization.parseHexColorCode(color);
        if (it != null) {
            divider.setColor(it);
        }

        // Zero is a valid thickness here, while negative means unset. Both orientations take the
        // same width.
        if (width >= 0) {
            switch (divider.getOrientation()) {
                case HORIZONTAL:
                    divider.setThickness(width);
                    break;
                case VERTICAL:
                    divider.setThickness(width);
                    break;
            }
        }
    }

    /**
     * Plain tint that leaves any ripple color alone.
     */
    private void tintDrawable(Drawable drawable, Integer color) {
        tintDrawable(drawable, color, false);
    }

    /**
     * Null drawables are ignored, so views without a background need no checks at the call sites.
     */
    private void tintDrawable(Drawable drawable, Integer color, boolean rippleColor) {
        if (drawable == null || color == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only layer 0 of a ripple is recursed into, with rippleColor false, so a ripple
            // nested inside it would keep its own ripple color.
            if (drawable instanceof RippleDrawable) {
                final RippleDrawable drawableCompat = (RippleDrawable) drawable;

                if (rippleColor) {
                    drawableCompat.setColor(ColorStateList.valueOf(color));
                }

                final int numLayers = drawableCompat.getNumberOfLayers();
                final Drawable inner = numLayers > 0
                        ? drawableCompat.getDrawable(0)
                        : null;

                tintDrawable(inner, color);

            } else if (drawable instanceof InsetDrawable) {
                final Drawable innerDrawable = ((InsetDrawable) drawable).getDrawable();
                tintDrawable(innerDrawable, color);
            } else if (drawable instanceof ColorDrawable) {
                // Both the tint and the base color are set, so the color shows even if a tint list
                // is already present.
                final ColorDrawable drawableCompat = (ColorDrawable) drawable;
                drawableCompat.setTint(color);
                drawableCompat.setColor(color);
            } else {
                // SRC_IN keeps the drawable's alpha shape and replaces its RGB. For example, a
                // rounded shape becomes a solid rounded shape in the new color.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(color);
            } else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * The Integer parameter is autoboxed from the int callers, so the null check guards only
     * direct Integer callers.
     */
    private void applyCornerRadius(Drawable drawable, Integer radius) {

        if (drawable == null || radius == null) {
            return;
        }

        // Inset, state-list and gradient handling is gated on KitKat, while ripple unwrapping
        // below needs Lollipop. On newer devices both blocks run, and each one matches only its
        // own drawable types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (drawable instanceof InsetDrawable) {
                final Drawable inner = ((InsetDrawable) drawable).getDrawable();
                applyCornerRadius(inner, radius);
            } else if (drawable instanceof StateListDrawable) {

                // Corners are set on every child of the shared constant state, so all button
                // states such as pressed and disabled get the same radius.
                final StateListDrawable drawableCompat = (StateListDrawable) drawable;
                final DrawableContainer.DrawableContainerState state =
                        (DrawableContainer.DrawableContainerState) drawableCompat.getConstantState();

                if (state != null) {
                    for (int i = 0; i < state.getChildren().length; i++) {
                        applyCornerRadius(state.getChild(i), radius);
                    }
                }

            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setCornerRadius(radius);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable instanceof RippleDrawable) {
                final RippleDrawable drawableCompat = (RippleDrawable) drawable;
                final int numLayers = drawableCompat.getNumberOfLayers();
                final Drawable innerDrawable = numLayers > 0
                        ? drawableCompat.getDrawable(0)
                        : null;

                // Ripples are unwrapped to layer 0, which may itself be an inset or state list
                // handled by the recursion.
                applyCornerRadius(innerDrawable, radius);
            }
        }
    }


}
