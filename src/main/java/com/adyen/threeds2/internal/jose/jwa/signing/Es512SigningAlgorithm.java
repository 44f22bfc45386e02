/*
 * Implements a SigningAlgorithm whose name and JCA algorithm string are both rebuilt at runtime by
 * decode from encoded text, two key strings and two numeric seeds. sign and verify each get a new
 * java.security.Signature from createSignature, then run initSign/update/sign or
 * initVerify/update/verify over the whole input in a single update call. The static xorKey fields,
 * set by initKeys from the static initializer, take part in every decoded character, and class
 * initialization sets them before any method here can run. The static counters advance modulo 128
 * on each call, and the parity of each sum picks between branches.
 */
package com.adyen.threeds2.internal.jose.jwa.signing;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;

import support.cipher.KeyStreamState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Signing algorithm registered as {@link SigningAlgorithms#ES512}.
 */
final class Es512SigningAlgorithm extends SigningAlgorithm {
    /**
     * Masks mixed into every decoded character; each is XORed with the same 64-bit constant at the
     * point of use, so only the stored value and that constant together decide the result.
     */
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar;
    /**
     * Step counters shared by getName, sign, verify, createSignature and the static initializer;
     * each update adds a constant and keeps the value in 0..127 with % 128.
     */
    private static int counterA;
    private static int counterB;

    @Override
    public final String getName() {
        int zero = 2 % 2;
        // For example, with counterB at 1, next is 12, which is even, so the default branch runs;
        // an odd sum selects case 0.
        int next = counterB + 11;
        counterA = next % 128;
        String name;
        switch (next % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    float length = PointF.length(0.0F, 0.0F);
                    Object[] result;
                    decode("", "\0\0\0\0", "",
                            (char) (49225 >>> (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)),
                            -2075333556 % TextUtils.getOffsetBefore("", 1), result = new Object[1]);
                    // Interning means repeated getName calls return the same canonical String
                    // instance for equal decoded text.
                    name = ((String) result[0]).intern();
                    break;
                }
            default:
                {
                    float length = PointF.length(0.0F, 0.0F);
                    Object[] result;
                    decode("", "\0\0\0\0", "",
                            (char) (49225 + (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)),
                            -2075333556 + TextUtils.getOffsetBefore("", 0), result = new Object[1]);
                    name = ((String) result[0]).intern();
                    break;
                }
        }
        int after = counterA + 65;
        counterB = after % 128;
        if (after % 2 == 0) {}
        return name;
    }

    @Override
    public final byte[] sign(final byte[] input,
                             final PrivateKey privateKey
    ) throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterA + 93;
        counterB = next % 128;
        byte[] signed;
        switch (next % 2 == 0 ? 1 : 0) {
            // Both branches build a fresh Signature, because a Signature object carries state
            // between initSign, update and sign and so cannot be shared across calls.
            case 1:
                {
                    Signature signature;
                    (signature = createSignature()).initSign(privateKey);
                    signature.update(input);
                    // sign() returns the signature bytes and resets the object to its
                    // post-initSign state; the object is dropped after this call anyway.
                    signed = signature.sign();
                    try {
                        ((Object) null).hashCode();
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    Signature signature;
                    (signature = createSignature()).initSign(privateKey);
                    signature.update(input);
                    signed = signature.sign();
                    break;
                }
        }
        return signed;
    }

    @Override
    public final boolean verify(final byte[] signature,
                                final byte[] input,
                                final PublicKey publicKey
    ) throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterA + 119;
        counterB = next % 128;
        if (next % 2 == 0) {}
        // initVerify throws InvalidKeyException for an unsuitable key; verify returns false on a
        // mismatch and may throw SignatureException when the bytes are not a well-formed
        // signature.
        Signature verifier;
        (verifier = createSignature()).initVerify(publicKey);
        verifier.update(input);
        boolean verified = verifier.verify(signature);
        int after = counterB + 107;
        counterA = after % 128;
        if (after % 2 != 0) {}
        return verified;
    }

    private static Signature createSignature() throws GeneralSecurityException {
        int zero = 2 % 2;
        int next = counterB + 7;
        counterA = next % 128;
        if (next % 2 != 0) {}
        // Color.alpha(0) is 0 and TypedValue.complexToFloat(0) is 0.0, so seed is 39917 and the
        // second seed is -1599809930 on every call.
        char seed = (char) (39917 - Color.alpha(0));
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] result;
        decode("", "\0\0\0\0",
                "", seed,
                -1599809930 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), result = new Object[1]);
        // Without a provider argument, getInstance searches the installed providers in preference
        // order and throws NoSuchAlgorithmException if none supports the decoded name.
        Signature instance = Signature.getInstance(((String) result[0]).intern());
        int after = counterA + 61;
        counterB = after % 128;
        switch (after % 2 == 0 ? 0 : 1) {
            case 1:
                return instance;
            default:
                try {
                    ((Object) null).hashCode();
                    return instance;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Sets the three masks; it must run before decode reads them, which the static initializer
     * ensures.
     */
    static void initKeys() {
        xorKeyInt = 1158864893;
        xorKeyChar = '\u1665';
        xorKeyLong = 9017189268225974269L;
    }

    /**
     * Decodes an obfuscated string with two rolling keys and stores it in {@code result[0]}.
     */
    private static void decode(String encoded, String secondKey, String firstKey, char firstSeed, int secondSeed,
                               Object[] result) {
        Object firstKeyValue = firstKey;
        Object secondKeyValue = secondKey;
        Object encodedValue = encoded;
        Object[] output = result;
        int zero = 2 % 2;
        // Each string argument is turned into a char array only when it is non-null.
        if (firstKeyValue != null) {
            firstKeyValue = ((String) firstKeyValue).toCharArray();
        }
        char[] firstKeyChars = (char[]) firstKeyValue;
        if (secondKeyValue != null) {
            int prepareStep = stateB + 65;
            stateA = prepareStep % 128;
            if (prepareStep % 2 != 0) {}
            secondKeyValue = ((String) secondKeyValue).toCharArray();
        }
        char[] secondKeyChars = (char[]) secondKeyValue;
        switch (encodedValue != null ? 1 : 0) {
            case 1:
                encodedValue = ((String) encodedValue).toCharArray();
                break;
            default:
                break;
        }
        char[] encodedChars = (char[]) encodedValue;
        char[] secondSource = secondKeyChars;
        char[] firstSource = firstKeyChars;
        char seed = firstSeed;
        int offset = secondSeed;
        KeyStreamState state = new KeyStreamState();
        // Working copies are changed below, so the arrays converted from the key strings stay as
        // they were; index 0 of the first key and index 2 of the second are touched at once, so
        // the keys need at least one and three chars.
        char[] firstWork = new char[firstSource.length];
        char[] secondWork = new char[secondSource.length];
        System.arraycopy(firstSource, 0, firstWork, 0, firstWork.length);
        System.arraycopy(secondSource, 0, secondWork, 0, secondWork.length);
        // The first seed is XORed into the first char of the first key and the second seed,
        // narrowed to char, is added to the third char of the second key, so the same keys give
        // different streams for different seeds.
        firstWork[0] ^= seed;
        secondWork[2] += (char) offset;
        // The output has exactly as many chars as the encoded input.
        int length = encodedChars.length;
        char[] decoded = new char[length];
        state.index = 0;
        int step = stateB + 87;
        stateA = step % 128;
        if (step % 2 != 0) {
            int unusedShift = 4 << 2;
        } else {
            int unusedShift = 2 % 2;
        }
        while (true) {
            switch (state.index < length ? 85 : 58) {
                case 58:
                    {
                        String text = new String(decoded);
                        int exitStep = stateA + 49;
                        stateB = exitStep % 128;
                        if (exitStep % 2 == 0) {
                            try {
                                int trap = 2 / 0;
                                output[0] = text;
                                return;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        output[0] = text;
                        return;
                    }
                default:
                    {
                        // readIndex and writeIndex come from the shared KeyStreamState, and both
                        // work arrays are rewritten in place, so each character depends on all
                        // earlier ones and the loop must stay strictly sequential.
                        int readIndex = ModeRingerStreamsAffected.Companion.readIndex(state);
                        int writeIndex = DisplayMetricsDeviceParameter.writeIndex(state);
                        // firstWork[state.index % 4] cycles through the first four entries, so the
                        // first key must hold at least four chars; the product with 32718 and
                        // secondWork[readIndex] are mixed into state.mixed.
                        DeviceInformation.Companion.mixKey(state, firstWork[state.index % 4] * 32718,
                                secondWork[readIndex]);
                        secondWork[writeIndex] = SDKAlreadyInitializedException.combine(firstWork[writeIndex] * 32718,
                                secondWork[readIndex]);
                        firstWork[writeIndex] = state.mixed;
                        // The plain char is the encoded char XORed with the newly written
                        // firstWork entry and the three masks; the (char) cast keeps only the low
                        // 16 bits of the long result.
                        decoded[state.index] = (char) (int) (encodedChars[state.index] ^ firstWork[writeIndex]
                                ^ (xorKeyLong ^ 0x7d237ddd4512dffdL) ^ (int) (xorKeyInt ^ 0x7d237ddd4512dffdL)
                                ^ (char) (int) (xorKeyChar ^ 0x7d237ddd4512dffdL));
                        state.index++;
                        int loopStep = stateA + 95;
                        stateB = loopStep % 128;
                        if (loopStep % 2 == 0) {}
                        int loopZero = 2 % 2;
                        continue;
                    }
            }
        }
    }

    /**
     * Counters used only inside decode; declared after it but given their values before the static
     * block runs, because static initializers execute in source order.
     */
    private static int stateA = 0;
    private static int stateB = 1;

    static {
        // counterA and counterB have no declaration initializers, so they are set here, and
        // initKeys runs before any decode call can read the masks.
        counterA = 0;
        counterB = 1;
        initKeys();
        AudioTrack.getMaxVolume();
        KeyEvent.getModifierMetaStateMask();
        int start = counterB + 57;
        counterA = start % 128;
        if (start % 2 != 0) {}
    }
}
