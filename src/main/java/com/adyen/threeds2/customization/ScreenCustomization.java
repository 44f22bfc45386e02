/*
 * Does not extend Customization, so it has no text settings and calls the package-level checks
 * through the class name.
 */
package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * The challenge screen's window: background colour and status bar colour.
 */
public final class ScreenCustomization {

    private String backgroundColor;
    private String statusBarColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        // Null, empty or unparseable codes throw before the field is touched.
        this.backgroundColor = Customization.requireHexColorCode("backgroundColor", hexColorCode);
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String hexColorCode) throws InvalidInputException {
        this.statusBarColor = Customization.requireHexColorCode("statusBarColor", hexColorCode);
    }
}
