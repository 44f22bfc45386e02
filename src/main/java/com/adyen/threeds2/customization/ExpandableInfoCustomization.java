/*
 * Holds optional style values for the expandable info sections on top of the inherited text
 * settings. Each setter runs a Customization check before assigning, so invalid input throws
 * InvalidInputException and the previous value stays. Colours are kept as the given hex strings,
 * not as parsed ints.
 */
package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * The expandable info texts of the challenge screens: heading colour, font and size, highlighted
 * header background, the colour of the expanded-state indicator, the divider's border colour and
 * width (-1 when unset), besides the text settings of the info text.
 */
public final class ExpandableInfoCustomization extends Customization {

    private String headingTextColor;
    private String headingTextFontName;
    /**
     * 0 means unset; the setter only accepts sizes above 0, so it can never be put back to 0.
     */
    private int headingTextFontSize;
    private String highlightedBackgroundColor;
    private String expandedStateIndicatorColor;
    private String borderColor;
    /**
     * Starts at -1 so an unset width can be told apart from an explicit 0, which setBorderWidth
     * accepts.
     */
    private int borderWidth = -1;

    public String getHeadingTextColor() {
        return headingTextColor;
    }

    public void setHeadingTextColor(String hexColorCode) throws InvalidInputException {
        // requireHexColorCode rejects null, empty and unparseable codes: "#FF0000" is stored,
        // "#GG0000" makes Color.parseColor fail and throws.
        this.headingTextColor = requireHexColorCode("headingTextColor", hexColorCode);
    }

    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    public void setHeadingTextFontName(String fontName) throws InvalidInputException {
        // Only emptiness is checked; an unknown font name is accepted here.
        this.headingTextFontName = requireText("headingTextFontName", fontName);
    }

    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    public void setHeadingTextFontSize(int fontSize) throws InvalidInputException {
        // Zero and negative sizes throw, so 1 is the smallest size stored.
        this.headingTextFontSize = requirePositive("headingTextFontSize", fontSize);
    }

    public String getHighlightedBackgroundColor() {
        return highlightedBackgroundColor;
    }

    public void setHighlightedBackgroundColor(String hexColorCode) throws InvalidInputException {
        // Same hex check as the other colour setters; a failed call leaves the earlier colour in
        // place.
        this.highlightedBackgroundColor = requireHexColorCode("highlightedBackgroundColor", hexColorCode);
    }

    public String getExpandedStateIndicatorColor() {
        return expandedStateIndicatorColor;
    }

    public void setExpandedStateIndicatorColor(String hexColorCode) throws InvalidInputException {
        this.expandedStateIndicatorColor = requireHexColorCode("expandedStateIndicatorColor", hexColorCode);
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
        // 0 passes and -5 throws; the -1 default cannot be restored through this setter.
        this.borderWidth = requireNotNegative("borderWidth", borderWidth);
    }
}
