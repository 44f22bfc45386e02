package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * A button of the challenge screens: background colour and corner radius (pixels; -1 when unset),
 * besides the text settings.
 */
public final class ButtonCustomization extends Customization {

    private String backgroundColor;
    private int cornerRadius = -1;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        this.backgroundColor = requireHexColorCode("backgroundColor", hexColorCode);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) throws InvalidInputException {
        this.cornerRadius = requireNotNegative("cornerRadius", cornerRadius);
    }
}
