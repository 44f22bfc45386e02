/*
 * Defines a singleton java.security.Provider. Its name, its info text and the one property key it
 * registers are all produced during class initialization by the private decode routine. decode
 * turns an encoded string and an integer seed into characters by stepping an XorState and mixing
 * in a 64-bit key. The static block calls initDecodeKey before any decode call, because every
 * decoded character depends on decodeKey. It then assigns NAME, INSTANCE and userAgentFormat in
 * that order. The private constructor hands a decoded name, version 1.0 and userAgentFormat to
 * Provider. It then maps one decoded key to a BouncyCastle signature class.
 */
package com.adyen.threeds2.internal.jose.util;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import atd.decoder.XorState;
import atd.decoder.XorStep;

import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;

import java.security.Provider;
import java.util.Locale;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.PSSSignatureSpi;

public final class AdyenProvider extends Provider {

    public static final String NAME;

    public static final AdyenProvider INSTANCE;

    private static final String userAgentFormat;
    private static long decodeKey;
    private static int controlCounter;
    private static int controlCounterNext;
    private static int decodeCounter = 0;
    private static int decodeCounterNext = 1;

    static {
        controlCounter = 0;
        controlCounterNext = 1;
        // Must run before the first decode call, because decode XORs every scrambled value with a
        // mask derived from decodeKey.
        initDecodeKey();
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] nameResult;
        // The seed shifts by the sign of AudioTrack.getMaxVolume(). A positive maximum gives 2372
        // - 1 = 2371, zero gives 2372 and a negative value gives 2373.
        decode("", 2372 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), nameResult = new Object[1]);
        NAME = ((String) nameResult[0]).intern();
        INSTANCE = new AdyenProvider();
        Locale locale = Locale.US;
        Object[] formatResult;
        decode("",
                29528 + TextUtils.lastIndexOf("", '0'), formatResult = new Object[1]);
        // Locale.US fixes how the 1.0 argument is rendered, so the decimal separator does not
        // follow the device locale.
        userAgentFormat = String.format(locale, ((String) formatResult[0]).intern(), Double.valueOf(1.0));
        int counter = controlCounter + 9;
        controlCounterNext = counter % 128;
        if (counter % 2 == 0) {}
    }

    private AdyenProvider() {
        // Provider's constructor takes the name, the numeric version and the info string, in that
        // order.
        super(decodeInterned("", 2370 - TextUtils.indexOf("", '0', 0, 0)), 1.0, userAgentFormat);

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        Object[] algorithmResult;
        decode("",
                41539 + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                algorithmResult = new Object[1]);
        // Provider.put adds an entry to this provider's property table, so a JCA lookup through
        // this provider for the decoded key instantiates the named class. getName() returns the
        // binary name of the nested class, with '$' before SHA256withRSA.
        put(((String) algorithmResult[0]).intern(),
                PSSSignatureSpi.SHA256withRSA.class.getName());
    }

    static void initDecodeKey() {
        // decode XORs this value with 0x6ccfc9ec45e78241L once per character, so it has to be set
        // before the first decode.
        decodeKey = 5118510885879653212L;
    }

    /**
     * Decodes an obfuscated string and returns its interned form.
     */
    private static String decodeInterned(String encoded, int seed) {
        // decode returns void, so a one-element array carries its string back to this caller.
        Object[] result = new Object[1];
        decode(encoded, seed, result);
        return ((String) result[0]).intern();
    }

    /**
     * Decodes an obfuscated string into {@code result[0]}.
     */
    private static void decode(String encoded, int seed, Object[] result) {
        Object source = encoded;
        Object[] output = result;
        int filler = 2 % 2;
        if (source != null) {
            int counter = decodeCounter + 49;
            decodeCounterNext = counter % 128;
            if (counter % 2 == 0) {
                source = ((String) source).toCharArray();
                try {
                    ((Object) null).hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = ((String) source).toCharArray();
            }
        }
        // If encoded is null, source stays null, and chars.length below throws
        // NullPointerException. Otherwise the decoded string has exactly as many characters as the
        // input.
        char[] chars = (char[]) source;
        int key = seed;
        XorState state = new XorState();
        state.seed = key;
        // Holds one long per input character. Only the low 16 bits survive the char cast in the
        // second pass.
        long[] scrambled = new long[chars.length];
        state.index = 0;
        int loopFiller = 2 % 2;
        while (true) {
            switch (state.index < chars.length ? 32 : 6) {
                case 32:
                    // First pass: scrambleChar reads the current character together with the
                    // XorState, and the result is XORed with the combined key. XorStep.advance is
                    // the only step that moves state.index, so this loop ends only through it.
                    scrambled[state.index] = SecurityCheckerImpl.scrambleChar(chars[state.index], state, state)
                            ^ (decodeKey ^ 0x6ccfc9ec45e78241L);
                    XorStep.advance(state, state);
                    continue;
                default:
                    {
                        char[] decoded = new char[scrambled.length];
                        // The first pass left the index at the end of the input, so it is reset
                        // before the second pass.
                        state.index = 0;
                        while (true) {
                            switch (state.index < chars.length ? 1 : 0) {
                                case 0:
                                    output[0] = new String(decoded);
                                    return;
                                default:
                                    {
                                        int counter = decodeCounterNext + 79;
                                        decodeCounter = counter % 128;
                                        if (counter % 2 != 0) {}
                                        // Narrowing the long to char keeps its low 16 bits as the
                                        // output character.
                                        decoded[state.index] = (char) (int) scrambled[state.index];
                                        XorStep.advance(state, state);
                                        continue;
                                    }
                            }
                        }
                    }
            }
        }
    }
}
