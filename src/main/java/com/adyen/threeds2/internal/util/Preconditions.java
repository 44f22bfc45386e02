package com.adyen.threeds2.internal.util;

import atd.util.Indexer;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;

import java.security.InvalidParameterException;
import java.util.UUID;

/** Provides methods for checking parameters and throwing an exception if they are invalid */
public final class Preconditions {

    private Preconditions() {
        throw new NoConstructorException();
    }

    /**
     * Ensures that an object reference is not null.
     *
     * @param obj the object reference to check for nullity
     * @param parameter the parameter which is checked to be not null
     * @throws InvalidInputException if {@code obj} is {@code null}
     */
    public static void requireNonNull(Object obj, InputError parameter) throws InvalidInputException {
        if (obj == null) {
            Object[] result;
            decodeMaskedString(new int[0], false, "", result = new Object[1]);
            throw parameter.toInvalidInputException(new InvalidParameterException(((String) result[0]).intern()));
        }
    }

    /**
     * Ensures that a string reference is not null or empty.
     *
     * @param str the string reference to check for nullity
     * @param parameter the parameter which is checked to not be null or empty
     * @throws InvalidInputException if {@code str} is {@code null} or empty
     */
    public static void requireNonEmpty(String str, InputError parameter) throws InvalidInputException {
        if (str == null || str.length() == 0) {
            Object[] result;
            decodeMaskedString(new int[0], true, "", result = new Object[1]);
            throw parameter.toInvalidInputException(new InvalidParameterException(((String) result[0]).intern()));
        }
    }

    /**
     * Checks if a numerical value is not negative.
     *
     * @param value the numerical value which is checked to be not negative
     * @param parameter the parameter which is checked to be not negative
     * @throws InvalidInputException if {@code value} is negative
     */
    public static void requireNonNegative(int value, InputError parameter) throws InvalidInputException {
        if (value < 0) {
            throw parameter.toInvalidInputException();
        }
    }

    /**
     * Checks if a given value is not less than another one.
     *
     * @param value the value which is checked to be not less than the given minimum
     * @param min   the minimum of {@code value} to fulfill the check
     * @param parameter the parameter which is checked to be of the minimum size
     * @throws InvalidInputException if {@code value} is less than {@code min}
     */
    public static void requireNonLessThan(int value, int min, InputError parameter) throws InvalidInputException {
        if (value < min) {
            throw parameter.toInvalidInputException();
        }
    }

    /**
     * Ensures that a string reference represents a UUID.
     *
     * @param uuidString the parameter to check
     * @param parameter the parameter which is to be checked to be a UUID
     * @throws InvalidInputException if the parameter does not represent a UUID
     */
    public static void requireUuid(String uuidString, InputError parameter) throws InvalidInputException {
        requireNonNull(uuidString, parameter);

        UUID uuid;
        try {
            uuid = UUID.fromString(uuidString);
        } catch (IllegalArgumentException e) {
            Object[] result;
            decodeMaskedString(new int[0], false, "", result = new Object[1]);
            throw parameter.toInvalidInputException(new InvalidParameterException(((String) result[0]).intern()));
        }

        if (!uuid.toString().equalsIgnoreCase(uuidString)) {
            Object[] result;
            decodeMaskedString(new int[0], false, "", result = new Object[1]);
            throw parameter.toInvalidInputException(new InvalidParameterException(((String) result[0]).intern()));
        }
    }

    private static int stateCursor = 0;
    private static int stateNext = 1;
    private static char[] maskChars = new char[0];

    // Builds a string from a slice of the mapped mask characters and stores it in result[0]
    private static void decodeMaskedString(int[] key, boolean mask, String string, Object[] result) {
        try {
            Object source = string;
            int textVal = 2 % 2;
            int stateCursor2 = stateCursor + 19;
            stateNext = stateCursor2 % 128;
            if (stateCursor2 % 2 == 0) {
            }
            if (source != null) {
                source = ((String) source).getBytes("");
            }
            byte[] textVal2 = (byte[]) source;
            Indexer s = new Indexer();
            int state1 = key[0];
            int state1Sum = key[1];
            int key1 = key[2];
            int key2 = key[3];
            char[] textVal3 = maskChars;
            if (textVal3 != null) {
                char[] maskSource = textVal3;
                char[] mapped = new char[maskSource.length];
                int i = 0;
                while (i < maskSource.length) {
                    mapped[i] = SimOperatorName.Companion.mapChar(maskSource[i]);
                    i++;
                }
                textVal3 = mapped;
            }
            char[] chars = textVal3;
            char[] tmp = new char[state1Sum];
            System.arraycopy(chars, state1, tmp, 0, state1Sum);
            if (null != textVal2) {
                int stateCursor3 = stateCursor;
                int stateCursor3Total = stateCursor3 + 7;
                stateNext = stateCursor3Total % 128;
                if (stateCursor3Total % 2 == 0) {
                }
                char[] key3 = new char[state1Sum];
                s.position = 0;
                char tmpInt = 0;
                while (s.position < state1Sum) {
                    if (textVal2[s.position] == 1) {
                        int stateCursor50 = stateNext;
                        int stateCursorTotal = stateCursor50 + 81;
                        stateCursor = stateCursorTotal % 128;
                        key3[s.position] = JsonWebKeyPair.xorChar(tmp[s.position], tmpInt);
                    } else {
                        key3[s.position] = Latitude.Companion.addChar(tmp[s.position], tmpInt);
                    }
                    tmpInt = key3[s.position];
                    GroupIdentifierLevelOne.Companion.step(s, s);
                }
                tmp = key3;
            }
            if (key2 > 0) {
                char[] key3 = new char[state1Sum];
                System.arraycopy(tmp, 0, key3, 0, state1Sum);
                System.arraycopy(key3, 0, tmp, state1Sum - key2, key2);
                System.arraycopy(key3, key2, tmp, 0, state1Sum - key2);
            }
            if (mask) {
                int stateCursor4 = stateCursor;
                int stateCursor4Total = stateCursor4 + 77;
                stateNext = stateCursor4Total % 128;
                if (stateCursor4Total % 2 == 0) {
                }
                char[] reversed = new char[state1Sum];
                s.position = 0;
                while (s.position < state1Sum) {
                    int stateCursor5 = stateNext;
                    int stateCursor5Total = stateCursor5 + 101;
                    stateCursor = stateCursor5Total % 128;
                    if (stateCursor5Total % 2 != 0) {
                    }
                    reversed[s.position] = tmp[(state1Sum - s.position) + -1];
                    s.position++;
                }
                tmp = reversed;
            }
            if (key1 > 0) {
                int stateCursor6 = stateNext;
                int stateCursor6Total = stateCursor6 + 79;
                stateCursor = stateCursor6Total % 128;
                if (stateCursor6Total % 2 != 0) {
                    s.position = 1;
                } else {
                    s.position = 0;
                }
                while (s.position < state1Sum) {
                    int stateCursor7 = stateNext;
                    int stateCursor7Total = stateCursor7 + 7;
                    stateCursor = stateCursor7Total % 128;
                    if (stateCursor7Total % 2 != 0) {
                        tmp[s.position] = (char) (tmp[s.position] >> key[4]);
                        s.position %= 0;
                    } else {
                        tmp[s.position] = (char) (tmp[s.position] - key[2]);
                        s.position++;
                    }
                    int stateCursor8 = stateCursor;
                    int stateCursor8Total = stateCursor8 + 27;
                    stateNext = stateCursor8Total % 128;
                }
            }
            result[0] = new String(tmp);
        } catch (Throwable error) {
            throw reThrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException reThrow(Throwable e) throws T {
        throw (T) e;
    }
}
