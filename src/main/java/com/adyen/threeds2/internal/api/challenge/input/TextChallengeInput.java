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
}
