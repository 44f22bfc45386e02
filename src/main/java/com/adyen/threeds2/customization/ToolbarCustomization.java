/*
 * Adds a background colour and two toolbar strings to the inherited text settings; each setter
 * validates first and throws InvalidInputException without storing bad input.
 */
package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Toolbar of the challenge screens: background colour, title (header) text and cancel button text,
 * besides the text settings.
 */
public final class ToolbarCustomization extends Customization {

    private String backgroundColor;
    private String headerText;
    private String buttonText;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        this.backgroundColor = requireHexColorCode("backgroundColor", hexColorCode);
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) throws InvalidInputException {
        // Only null or empty text is rejected; a blank " " passes TextUtils.isEmpty and is stored.
        this.headerText = requireText("headerText", headerText);
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) throws InvalidInputException {
        // Same rule as the header text.
        this.buttonText = requireText("buttonText", buttonText);
    }
}
