/*
 * Passes free text unchanged to DataChallengeInput; static loading of native library cfb344 backs
 * native method u.
 */
package com.adyen.threeds2.internal.api.challenge.input;

public class TextChallengeInput extends DataChallengeInput {
    static {
        System.loadLibrary("cfb344");
    }

    public TextChallengeInput(String data) {
        super(data);
    }

    public static native char u(int index, int v);
    public static char applyCharKey(char c, int key) { return u(c, key); }
    public static char applyKey(char c, int key) { return u(c, key); }
    public static char decodeChar(char c, int key) { return u(c, key); }
    public static char decodeShiftedChar(char c, int key) { return u(c, key); }
    public static char maskChar(char c, int key) { return u(c, key); }
    public static char mixChar(char c, int key) { return u(c, key); }
    public static char mixKey(char c, int key) { return u(c, key); }
    public static char shiftChar(char c, int key) { return u(c, key); }
    public static char transformChar(char c, int key) { return u(c, key); }
    public static char unmask(char c, int key) { return u(c, key); }
}
