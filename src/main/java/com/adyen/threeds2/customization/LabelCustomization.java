/*
 * Keeps separate heading and input-label styles next to the inherited text settings. Every setter
 * runs a Customization check first, so invalid input throws InvalidInputException and leaves the
 * field unchanged.
 */
package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Labels of the challenge screens: the heading and the input label have their own colour, font
 * and size; other labels take the text settings.
 */
public final class LabelCustomization extends Customization {

    private String headingTextColor;
    private String headingTextFontName;
    /**
     * Stays 0 until set; there is no -1 marker here as with border widths.
     */
    private int headingTextFontSize;
    private String inputLabelTextColor;
    private String inputLabelTextFontName;
    /**
     * Same rule as the heading size: 0 until a positive size is set.
     */
    private int inputLabelTextFontSize;

    public String getHeadingTextColor() {
        return headingTextColor;
    }

    public void setHeadingTextColor(String hexColorCode) throws InvalidInputException {
        // For example "#FF0000" passes, while "#FF00" has neither six nor eight digits and throws.
        this.headingTextColor = requireHexColorCode("headingTextColor", hexColorCode);
    }

    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    public void setHeadingTextFontName(String fontName) throws InvalidInputException {
        // Only a null or empty name is rejected; whether the font exists is not checked.
        this.headingTextFontName = requireText("headingTextFontName", fontName);
    }

    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    public void setHeadingTextFontSize(int fontSize) throws InvalidInputException {
        // Zero and negative sizes throw, so 1 is the smallest size stored.
        this.headingTextFontSize = requirePositive("headingTextFontSize", fontSize);
    }

    public String getInputLabelTextColor() {
        return inputLabelTextColor;
    }

    public void setInputLabelTextColor(String hexColorCode) throws InvalidInputException {
        this.inputLabelTextColor = requireHexColorCode("inputLabelTextColor", hexColorCode);
    }

    public String getInputLabelTextFontName() {
        return inputLabelTextFontName;
    }

    public void setInputLabelTextFontName(String fontName) throws InvalidInputException {
        // Same emptiness check as the heading font name.
        this.inputLabelTextFontName = requireText("inputLabelTextFontName", fontName);
    }

    public int getInputLabelTextFontSize() {
        return inputLabelTextFontSize;
    }

    public void setInputLabelTextFontSize(int fontSize) throws InvalidInputException {
        this.inputLabelTextFontSize = requirePositive("inputLabelTextFontSize", fontSize);
    }
}
