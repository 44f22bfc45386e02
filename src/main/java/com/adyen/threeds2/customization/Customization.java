package com.adyen.threeds2.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Text settings shared by the customization groups: font name, text colour (hex code) and font
 * size. Unset values are null, or 0 for the size, and leave the view's own style in place.
 */
public abstract class Customization {

    private String textFontName;
    private String textColor;
    private int textFontSize;

    public String getTextFontName() {
        return textFontName;
    }

    public void setTextFontName(String textFontName) throws InvalidInputException {
        this.textFontName = requireText("textFontName", textFontName);
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String hexColorCode) throws InvalidInputException {
        this.textColor = requireHexColorCode("textColor", hexColorCode);
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int fontSize) throws InvalidInputException {
        this.textFontSize = requirePositive("textFontSize", fontSize);
    }

    /**
     * @return the colour of a hex code such as "#FF0000" or "#80FF0000", or null when the code is
     * null or not a colour.
     */
    public static Integer parseHexColorCode(String hexColorCode) {
        if (TextUtils.isEmpty(hexColorCode)) {
            return null;
        }
        try {
            return Color.parseColor(hexColorCode);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the typeface of a font file in the app's assets, else the system font of that
     * family name, or null when no name is given.
     */
    public static Typeface parseTypeface(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), fontName);
        } catch (RuntimeException e) {
            return Typeface.create(fontName, Typeface.NORMAL);
        }
    }

    static String requireText(String name, String value) throws InvalidInputException {
        if (TextUtils.isEmpty(value)) {
            throw new InvalidInputException(name + " must not be empty", null);
        }
        return value;
    }

    static String requireHexColorCode(String name, String value) throws InvalidInputException {
        if (parseHexColorCode(value) == null) {
            throw new InvalidInputException(name + " is not a hex colour code: " + value, null);
        }
        return value;
    }

    static int requirePositive(String name, int value) throws InvalidInputException {
        if (value <= 0) {
            throw new InvalidInputException(name + " must be greater than 0", null);
        }
        return value;
    }

    static int requireNotNegative(String name, int value) throws InvalidInputException {
        if (value < 0) {
            throw new InvalidInputException(name + " must not be negative", null);
        }
        return value;
    }
}
