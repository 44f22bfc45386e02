package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Text boxes of the challenge screens: border colour, besides the text settings.
 */
public final class TextBoxCustomization extends Customization {

    private String borderColor;

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String hexColorCode) throws InvalidInputException {
        this.borderColor = requireHexColorCode("borderColor", hexColorCode);
    }
}
