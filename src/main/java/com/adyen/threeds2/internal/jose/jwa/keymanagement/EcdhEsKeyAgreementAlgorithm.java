/*
 * Implements ECDH-ES key agreement for a JWE: the recipient's EC public key is combined with the
 * private half of a new P-256 key built on each call. The resulting shared secret is passed
 * through ConcatKdf to produce a ContentEncryptionKey sized for the header's content encryption
 * algorithm. The header member names read as apu and apv, and the algorithm name itself, come from
 * a private decode routine. That routine reads static tables filled by initDecoder, which the
 * static initializer runs before any other code in the class. The static counters flowState and
 * flowCheck are shared by every method and decide which branch getName takes.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import decoding.state.StringDecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.internal.crypto.common.EcKeys;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.jwk.ECJsonWebKey;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.jose.util.ConcatKdf;
import com.adyen.threeds2.internal.jose.util.Curve;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance shares the same static tables and counters, so the class holds no per-instance
 * state.
 */
final class EcdhEsKeyAgreementAlgorithm extends KeyAgreementAlgorithm {
    /**
     * Character table that decode passes through mapChar before indexing into it; initDecoder sets
     * it to an empty array.
     */
    private static char[] alphabet;
    /**
     * Passed to deriveOffset to get the amount subtracted from every decoded character.
     */
    private static int seed;
    /**
     * decodeChars and decodeBytes pick which input decode reads; decodeBytes is tested first, so
     * with both set true by initDecoder the byte path is taken.
     */
    private static boolean decodeChars;
    private static boolean decodeBytes;
    // Opaque branch counters.
    private static int flowCheck;
    private static int flowState;

    @Override
    public final String getName() {
        int ignored = 2 % 2;
        // The parity of flowState plus 55 picks the decode offset; flowState is 1 after static
        // init, giving 56, which is even and takes the default branch, while the second
        // createContentEncryptionKey overload can rewrite flowState and flip this choice.
        int next = flowState + 55;
        flowCheck = next % 128;
        String name;
        switch (next % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Object[] out;
                    // The shift amount is the sign of the elapsed CPU time, so any positive
                    // reading shifts 6354 left by one.
                    decode(6354 << (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1), null, null,
                            "", out = new Object[1]);
                    // intern returns the pooled instance, so equal decoded text yields the same
                    // String object on every call.
                    name = ((String) out[0]).intern();
                    break;
                }
            default:
                {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Object[] out;
                    // Subtracting the sign of the CPU time gives 127 for a positive reading and
                    // 128 for zero.
                    decode(128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), null, null,
                            "", out = new Object[1]);
                    name = ((String) out[0]).intern();
                    break;
                }
        }
        return name;
    }

    @Override
    public final ContentEncryptionKey createContentEncryptionKey(JWEHeader jweHeader, JsonWebKey jsonWebKey)
            throws JSONException {
        int ignored = 2 % 2;
        // Called with ECJsonWebKey.class ahead of the cast two lines down, which would throw
        // ClassCastException for any other JsonWebKey that got past it.
        JsonWebKey.assertKeyType(jsonWebKey, ECJsonWebKey.class);
        ContentEncryptionAlgorithm contentEncryptionAlgorithm = jweHeader.getContentEncryptionAlgorithm();
        ECJsonWebKey recipientKey = (ECJsonWebKey) jsonWebKey;
        // A new P-256 key object is built on every call and used here only for its private key,
        // which pairs with the recipient's public key.
        ECJsonWebKey ephemeralKey = new ECJsonWebKey(null, Curve.P256);
        ECPublicKey publicKey = recipientKey.getECPublicKey();
        ECPrivateKey privateKey = ephemeralKey.getECPrivateKey();
        JSONObject headerJson;
        // headerObject and headerJson refer to the same JSONObject; each name is used for one of
        // the two lookups below.
        JSONObject headerObject = headerJson = jweHeader.toJsonObject();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] apuOut;
        // Offset is 126 plus the sign of the CPU time, so 127 once any CPU time has elapsed; the
        // decoded text is the header member read as apu.
        decode(126 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), null, null, "",
                apuOut = new Object[1]);
        // optString with a null fallback yields null when the member is absent, and that null is
        // handed to the key derivation unchanged.
        String apu = headerObject.optString(((String) apuOut[0]).intern(), null);
        Object[] apvOut;
        // Shifting the long-press timeout right by 16 gives 0 for any timeout under 65536 ms,
        // making the offset 127.
        decode(127 + (ViewConfiguration.getLongPressTimeout() >> 16), null, null, "", apvOut = new Object[1]);
        // Delegates to the overload below, which performs the agreement and the derivation.
        ContentEncryptionKey contentEncryptionKey = createContentEncryptionKey(contentEncryptionAlgorithm, apu,
                headerJson.optString(((String) apvOut[0]).intern(), null), publicKey, privateKey);
        // Advances flowCheck from flowState; case 55 is taken when the sum is even.
        int next = flowState + 121;
        flowCheck = next % 128;
        switch (next % 2 != 0 ? 39 : 55) {
            case 55:
                return contentEncryptionKey;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return contentEncryptionKey;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final ContentEncryptionKey createContentEncryptionKey(ContentEncryptionAlgorithm encryptionAlgorithm,
            String apu, String apv, ECPublicKey publicKey, ECPrivateKey privateKey) {
        int ignored = 2 % 2;
        // The shared secret of the given public and private keys is fed to ConcatKdf with the
        // content algorithm's key bit size and name, plus apu and apv, so the algorithm decides
        // the length of the derived key.
        byte[] derivedKey = ConcatKdf.deriveKeyForSharedSecret(EcKeys.computeSharedSecret(publicKey, privateKey),
                encryptionAlgorithm.getKeyBitSize(), encryptionAlgorithm.getName(), apu, apv);
        // The key is tied to the same algorithm whose bit size was used to derive it.
        ContentEncryptionKey contentEncryptionKey = new ContentEncryptionKey(derivedKey, encryptionAlgorithm);
        // Writes flowState, which changes the branch the next getName call takes.
        int next = flowCheck + 79;
        flowState = next % 128;
        switch (next % 2 == 0 ? 72 : 39) {
            case 72:
                try {
                    int quotient = 61 / 0;
                    return contentEncryptionKey;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return contentEncryptionKey;
        }
    }

    /**
     * Must run before any decode call; the static initializer calls it, so class loading enforces
     * that order.
     */
    static void initDecoder() {
        seed = -864192647;
        decodeChars = true;
        decodeBytes = true;
        alphabet = new char[]{};
    }

    // Decodes an obfuscated string into out[0].
    private static void decode(int offset, int[] codes, String chars, String bytes, Object[] out) {
        try {
            Object byteInput = bytes;
            Object charInput = chars;
            Object[] result = out;
            int ignored = 2 % 2;
            // A non-null bytes string is turned into a byte array here; a null one leaves
            // byteCodes null.
            if (byteInput != null) {
                int next = decodeState + 17;
                decodeCheck = next % 128;
                if (next % 2 == 0) {}
                byteInput = ((String) byteInput).getBytes("");
            }
            byte[] byteCodes = (byte[]) byteInput;
            switch (charInput != null ? 34 : 57) {
                case 57:
                    break;
                default:
                    {
                        // A non-null chars string is turned into a char array for the char path.
                        charInput = ((String) charInput).toCharArray();
                        int ignoredMod = 2 % 2;
                        break;
                    }
            }
            char[] charCodes = (char[]) charInput;
            int start = offset;
            int[] intArray = codes;
            char[] charArray = charCodes;
            byte[] byteArray = byteCodes;
            StringDecodeState state = new StringDecodeState();
            char[] table = alphabet;
            // When a table is set, each entry goes through mapChar into a new array, and the
            // static alphabet itself is never written.
            if (table != null) {
                char[] source = table;
                int length = source.length;
                char[] mapped = new char[length];
                int position = 0;
                int next = decodeState + 99;
                decodeCheck = next % 128;
                switch (next % 2 == 0 ? 93 : 61) {
                    case 93:
                        {
                            int shifted = 3 >> 2;
                            break;
                        }
                    default:
                        {
                            int ignoredMod = 2 % 2;
                            break;
                        }
                }
                while (true) {
                    switch (position < length ? 66 : 50) {
                        case 50:
                            table = mapped;
                            break;
                        default:
                            mapped[position] = IsEnhancedPowerReportingSupported.Companion.mapChar(source[position]);
                            position++;
                            continue;
                    }
                    break;
                }
            }
            char[] key = table;
            // delta is subtracted from every looked-up character in all three paths.
            int delta = ChallengeResult.Completed.deriveOffset(seed);
            if (decodeBytes) {
                int next = decodeState + 45;
                decodeCheck = next % 128;
                byte[] source;
                char[] decoded;
                switch (next % 2 == 0 ? 3 : 24) {
                    case 24:
                        source = byteArray;
                        state.length = source.length;
                        decoded = new char[state.length];
                        state.index = 0;
                        break;
                    default:
                        source = byteArray;
                        state.length = source.length;
                        decoded = new char[state.length];
                        state.index = 0;
                        break;
                }
                int ignoredMod = 2 % 2;
                while (true) {
                    switch (state.index < state.length ? 80 : 17) {
                        case 17:
                            result[0] = new String(decoded);
                            return;
                        default:
                            {
                                // Input is read back to front: output position i uses the byte at
                                // length-1-i plus start as an index into key, so for a 3-byte
                                // input output 0 comes from byte 2.
                                decoded[state.index] = (char) (key[source[state.length - 1
                                        - state.index] + start] - delta);
                                // advanceIndex steps state.index, and the loop relies on it to
                                // reach state.length and return.
                                DeviceParametersKt.advanceIndex(state, state);
                                int ignoredStep = 2 % 2;
                                continue;
                            }
                    }
                }
            }
            // The char path subtracts start from each code instead of adding it.
            if (decodeChars) {
                char[] source = charArray;
                state.length = source.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    decoded[state.index] = (char) (key[source[state.length - 1 - state.index] - start]
                            - delta);
                    DeviceParametersKt.advanceIndex(state, state);
                }
                result[0] = new String(decoded);
                return;
            }
            // Used when neither flag is set: int codes decoded in the same reversed order, with
            // start subtracted.
            int[] source = intArray;
            state.length = source.length;
            char[] decoded = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                decoded[state.index] = (char) (key[source[state.length - 1 - state.index] - start]
                        - delta);
                state.index++;
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // Any exception from the conversions or lookups, checked or not, leaves unwrapped
            // through rethrowUnchecked.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is without a throws clause;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Branch counters used inside decode, separate from flowState and flowCheck.
     */
    private static int decodeState = 0;
    private static int decodeCheck = 1;

    static {
        // Counters are set and initDecoder runs before any method of the class can call decode.
        flowCheck = 0;
        flowState = 1;
        initDecoder();
        SystemClock.currentThreadTimeMillis();
        int next = flowState + 1;
        flowCheck = next % 128;
        if (next % 2 != 0) {}
    }
}
