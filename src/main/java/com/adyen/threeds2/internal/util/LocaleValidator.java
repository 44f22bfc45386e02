/*
 * Checks an optional locale string. A null string passes. Otherwise the string is split on a
 * separator from the string table into language, country and variant, and a string that cannot
 * form a Locale raises the LOCALE input error.
 */
package com.adyen.threeds2.internal.util;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.error.InputError;

import java.util.Locale;

import app.text.strings.StringTable;

public final class LocaleValidator {

    private static final String STATIC_TEXT = StringTable.get(52);

    public static void validate(String localeString) throws InvalidInputException {
        if (localeString == null) {
            return;
        }

        Locale locale = parseLocale(localeString);
        if (!isComplete(locale)) {
            throw InputError.LOCALE.toInvalidInputException();
        }
    }

    private static boolean isComplete(Locale locale) {
        // Locale getters return empty strings rather than null, so this check fails only when
        // parseLocale returned null.
        return locale != null &&
                locale.getLanguage() != null &&
                locale.getCountry() != null;
    }

    private static Locale parseLocale(String localeString) {
        if (localeString == null) {
            return null;
        }

        final String[] split = localeString.split(StringTable.get(51));
        // One to three parts map to the Locale constructor with the same number of arguments; for
        // example, two parts become language and country. Zero or more than three parts give null.
        switch (split.length) {
            case 1:
                return new Locale(split[0]);
            case 2:
                return new Locale(split[0], split[1]);
            case 3:
                return new Locale(split[0], split[1], split[2]);
            default: {
                return null;
            }
        }
    }
}
