package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * The items of the single- and multi-select challenge: highlighted (pressed) background colour,
 * the divider's border colour and width (-1 when unset), the check mark's tint colour, besides the
 * text settings of the item titles.
 */
public final class SelectionItemCustomization extends Customization {

    private String highlightedBackgroundColor;
    private String borderColor;
    private int borderWidth = -1;
    private String selectionIndicatorTintColor;

    public String getHighlightedBackgroundColor() {
        return highlightedBackgroundColor;
    }

    public void setHighlightedBackgroundColor(String hexColorCode) throws InvalidInputException {
        this.highlightedBackgroundColor = requireHexColorCode("highlightedBackgroundColor", hexColorCode);
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String hexColorCode) throws InvalidInputException {
        this.borderColor = requireHexColorCode("borderColor", hexColorCode);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) throws InvalidInputException {
        this.borderWidth = requireNotNegative("borderWidth", borderWidth);
    }

    public String getSelectionIndicatorTintColor() {
        return selectionIndicatorTintColor;
    }

    public void setSelectionIndicatorTintColor(String hexColorCode) throws InvalidInputException {
        this.selectionIndicatorTintColor = requireHexColorCode("selectionIndicatorTintColor", hexColorCode);
    }
}
