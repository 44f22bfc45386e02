/*
 * Signs and verifies byte arrays through java.security.Signature, with the algorithm name, the
 * name returned by getName and the ASN.1 encoding name all built at run time by decodeString from
 * the static decodeTable. sign returns the provider's output as is, while verify first sends the
 * incoming signature through convertToDer, which repacks a 64-byte value of two 32-byte halves
 * into a DER SEQUENCE of two INTEGERs. The static initializer must fill decodeTable before any
 * decodeString call. Most methods also step the shared static counters cancelCounter and
 * dispatchCounter, and decodeString does the same with parityStateA and parityStateB.
 */
package com.adyen.threeds2.internal.jose.jwa.signing;

import decoding.state.DecodeIndex;

import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne;
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSequence;

final class EcdsaSigningAlgorithm extends SigningAlgorithm {
    /**
     * Source characters for decodeString; a key's offset and count pick a slice of it, and every
     * character is first passed through SimOperatorName.Companion.unmaskTableChar.
     */
    private static char[] decodeTable;
    /**
     * The two counters are stepped alternately, each set to (other counter + constant) % 128, so
     * they stay in 0..127; their parity chooses between switch branches that do the same work.
     */
    private static int cancelCounter;
    private static int dispatchCounter;
    /**
     * Same stepping pattern as the counters above, but only decodeString reads or writes these
     * two.
     */
    private static int parityStateA = 0;
    private static int parityStateB = 1;

    static {
        cancelCounter = 0;
        dispatchCounter = 1;
        // Runs before anything below, so decodeString never reads a decodeTable that has not been
        // set up by this class.
        initDecodeTable();
        // With cancelCounter at 0 this gives next = 125, so dispatchCounter starts at 125.
        int next = cancelCounter + 125;
        dispatchCounter = next % 128;
        if (next % 2 == 0) {}
    }

    @Override
    public final String getName() {
        Object[] objArr = {this};
        // The receiver goes in args[0]; whatever the keys and identity hash add up to, dispatch's
        // switch has only a default branch, so the call returns the decoded name.
        return (String) dispatch(objArr, 112593877 * -1115293393, -112593877 * -1115293393, System.identityHashCode(this));
    }

    /**
     * The selector combines keyA, keyB and identityHash bitwise and arithmetically, but with a
     * single default branch every value lands in the same code, which casts args[0] and returns an
     * interned string from decodeString.
     */
    public static Object dispatch(Object[] args, int keyA, int keyB, int identityHash) {
        switch (905 * keyA + -903 * keyB + -1808 * (~(~keyA | identityHash) | ~(~identityHash | keyB))
                + 904 * (~(~keyA | ~keyB | identityHash) | ~(~identityHash | keyA | keyB))
                + 904 * (~(~keyA | keyB) | ~(~keyB | identityHash) | ~(~identityHash | keyA))) {
            default:
                {
                    EcdsaSigningAlgorithm ecdsaSigningAlgorithm = (EcdsaSigningAlgorithm) args[0];
                    int unused = 2 % 2;
                    int next = cancelCounter + 41;
                    dispatchCounter = next % 128;
                    String name;
                    // Both branches decode and intern the name the same way; the parity of next
                    // only picks which copy runs.
                    switch (next % 2 == 0 ? 78 : 6) {
                        case 6:
                            {
                                Object[] objArr = new Object[1];
                                decodeString(new int[]{}, false, "", objArr);
                                // intern() makes repeated calls hand back the same String
                                // instance.
                                name = ((String) objArr[0]).intern();
                                break;
                            }
                        default:
                            {
                                Object[] objArr = new Object[1];
                                decodeString(new int[]{}, false, "", objArr);
                                name = ((String) objArr[0]).intern();
                                break;
                            }
                    }
                    return name;
                }
        }
    }

    @Override // com.adyen.threeds2.internal.jose.jwa.signing.SigningAlgorithm
    public final byte[] sign(byte[] toSign, PrivateKey privateKey) throws GeneralSecurityException {
        int unused = 2 % 2;
        int next = dispatchCounter + 57;
        cancelCounter = next % 128;
        byte[] signed;
        // The parity of next picks the branch; both create, initialise, feed and sign in the same
        // order.
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                {
                    Signature instance = getSignatureInstance();
                    instance.initSign(privateKey);
                    instance.update(toSign);
                    signed = instance.sign();
                    break;
                }
            default:
                {
                    Signature instance = getSignatureInstance();
                    instance.initSign(privateKey);
                    instance.update(toSign);
                    signed = instance.sign();
                    try {
                        int length = ((Object[]) null).length;
                        break;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
        return signed;
    }

    @Override // com.adyen.threeds2.internal.jose.jwa.signing.SigningAlgorithm
    public final boolean verify(byte[] signature, byte[] input, PublicKey publicKey) throws GeneralSecurityException {
        int unused = 2 % 2;
        int next = cancelCounter + 73;
        dispatchCounter = next % 128;
        if (next % 2 == 0) {}
        Signature signatureInstance = getSignatureInstance();
        signatureInstance.initVerify(publicKey);
        signatureInstance.update(input);
        boolean verified = signatureInstance.verify(convertToDer(signature));
        int after = dispatchCounter + 69;
        cancelCounter = after % 128;
        if (after % 2 != 0) {}
        return verified;
    }

    /**
     * Signature.getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, when no
     * installed provider offers the name built by decodeString with reverse set.
     */
    private static Signature getSignatureInstance() throws GeneralSecurityException {
        int unused = 2 % 2;
        int next = cancelCounter + 77;
        dispatchCounter = next % 128;
        Signature signatureInstance;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    Object[] objArr = new Object[1];
                    decodeString(new int[]{}, true, "", objArr);
                    signatureInstance = Signature.getInstance(((String) objArr[0]).intern());
                    break;
                }
            default:
                {
                    Object[] objArr2 = new Object[1];
                    decodeString(new int[]{}, true, "", objArr2);
                    signatureInstance = Signature.getInstance(((String) objArr2[0]).intern());
                    break;
                }
        }
        // Second counter step, done after the lookup so the instance is already built whichever
        // branch runs.
        int after = cancelCounter + 75;
        dispatchCounter = after % 128;
        switch (after % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    ((Object) null).hashCode();
                    return signatureInstance;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return signatureInstance;
        }
    }

    // Turns a raw 64-byte R||S signature into an ASN.1 DER sequence; other lengths pass through unchanged.
    private static byte[] convertToDer(byte[] signature) throws GeneralSecurityException {
        int unused = 2 % 2;
        // Only exactly 64 bytes counts as raw: half is 32, so bytes 0..31 become the first INTEGER
        // and bytes 32..63 the second.
        if (signature.length == 64) {
            int half = signature.length / 2;
            byte[] copyOfRange = Arrays.copyOfRange(signature, 0, half);
            byte[] copyOfRange2 = Arrays.copyOfRange(signature, half, signature.length);
            ASN1EncodableVector aSN1EncodableVector = new ASN1EncodableVector();
            // Signum 1 reads each half as non-negative, so a half starting with 0x80 stays
            // positive and DER encodes it with a leading zero byte, while leading zero bytes in a
            // half are dropped.
            aSN1EncodableVector.add(new ASN1Integer(new BigInteger(1, copyOfRange)));
            aSN1EncodableVector.add(new ASN1Integer(new BigInteger(1, copyOfRange2)));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Object[] objArr = new Object[1];
            decodeString(new int[]{}, false, "", objArr);
            // ASN1OutputStream.create takes an encoding name as its second argument, here produced
            // by decodeString.
            ASN1OutputStream create = ASN1OutputStream.create(byteArrayOutputStream, ((String) objArr[0]).intern());
            try {
                create.writeObject(new DERSequence(aSN1EncodableVector));
            } catch (IOException e) {
                Object[] objArr2 = new Object[1];
                decodeString(new int[]{}, true, null, objArr2);
                // The IOException is wrapped in SignatureException so callers only ever see the
                // declared GeneralSecurityException type.
                throw new SignatureException(((String) objArr2[0]).intern(), e);
            }
            int next = cancelCounter + 67;
            dispatchCounter = next % 128;
            if (next % 2 == 0) {}
            int unusedAfter = 2 % 2;
            byte[] der = byteArrayOutputStream.toByteArray();
            int after = dispatchCounter + 119;
            cancelCounter = after % 128;
            if (after % 2 != 0) {}
            return der;
        }
        // Signatures of any other length are assumed to be in the provider's format already and
        // are not touched.
        return signature;
    }

    static void initDecodeTable() {
        // decodeString reads whatever array this leaves in decodeTable at the time it is called.
        decodeTable = new char[]{};
    }

    // Rebuilds a string from the decode table using the offset, length, shift and rotation held in the key.
    private static void decodeString(int[] key, boolean reverse, String str, Object[] objArr) {
        try {
            Object source = str;
            Object[] out = objArr;
            int unused = 2 % 2;
            int next = parityStateB + 75;
            parityStateA = next % 128;
            if (next % 2 != 0) {}
            // A non-null str becomes the per-character mask bytes; with null there is no mask and
            // the chaining pass below is skipped.
            switch (source != null ? 0 : 1) {
                case 1:
                    break;
                default:
                    {
                        source = ((String) source).getBytes("");
                        int unusedBytes = 2 % 2;
                        break;
                    }
            }
            byte[] bytes = (byte[]) source;
            int[] keyValues = key;
            boolean reversed = reverse;
            byte[] mask = bytes;
            // DecodeIndex holds the loop position shared by the chaining, reversing and shifting
            // passes; each pass resets it to 0 before use.
            DecodeIndex decodeIndex = new DecodeIndex();
            // key must have at least four entries, read as table offset, character count, shift
            // and rotation, or an exception is thrown and rethrown through sneakyThrow.
            int offset = keyValues[0];
            int count = keyValues[1];
            int shift = keyValues[2];
            int rotation = keyValues[3];
            char[] table = decodeTable;
            // The unmasked copy goes into a new array, so decodeTable itself is never changed by
            // decoding.
            if (table != null) {
                char[] tableSource = table;
                int length = tableSource.length;
                char[] unmasked = new char[length];
                for (int i = 0; i < length; i++) {
                    unmasked[i] = SimOperatorName.Companion.unmaskTableChar(tableSource[i]);
                }
                table = unmasked;
            }
            char[] tableChars = table;
            char[] chars = new char[count];
            // offset + count must stay within the table length, or arraycopy throws.
            System.arraycopy(tableChars, offset, chars, 0, count);
            // Each output character depends on the previous output character, starting from '\0':
            // mask byte 1 uses chainMaskedChar and any other value uses chainChar, so the
            // characters must be processed in order.
            if (null != mask) {
                char[] chained = new char[count];
                char previous = '\0';
                decodeIndex.position = 0;
                int unusedMask = 2 % 2;
                while (true) {
                    switch (decodeIndex.position < count ? 1 : 0) {
                        case 1:
                            if (mask[decodeIndex.position] == 1) {
                                chained[decodeIndex.position] = JsonWebKeyPair.chainMaskedChar(chars[decodeIndex.position], previous);
                                int maskStep = parityStateB + 13;
                                parityStateA = maskStep % 128;
                                if (maskStep % 2 != 0) {}
                                int unusedStep = 2 % 2;
                            } else {
                                chained[decodeIndex.position] = Latitude.Companion.chainChar(chars[decodeIndex.position], previous);
                            }
                            previous = chained[decodeIndex.position];
                            GroupIdentifierLevelOne.Companion.advanceIndex(decodeIndex, decodeIndex);
                            continue;
                        default:
                            chars = chained;
                            break;
                    }
                    break;
                }
            }
            // Rotates left by rotation places: with count 5 and rotation 2, "abcde" becomes
            // "cdeab"; rotation larger than count makes arraycopy throw.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(chars, 0, copy, 0, count);
                System.arraycopy(copy, 0, chars, count - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, count - rotation);
            }
            // Reversal runs only when the reverse flag is set; otherwise chars passes straight to
            // the shift step.
            switch (reversed ? 11 : 67) {
                case 67:
                    break;
                default:
                    {
                        char[] reversedChars = new char[count];
                        decodeIndex.position = 0;
                        int unusedReverse = 2 % 2;
                        while (decodeIndex.position < count) {
                            int reverseStep = parityStateA + 97;
                            parityStateB = reverseStep % 128;
                            if (reverseStep % 2 == 0) {
                                reversedChars[decodeIndex.position] = chars[(count >> decodeIndex.position) % 1];
                                decodeIndex.position /= 1;
                                continue;
                            }
                            // Fills from the far end, so "abc" becomes "cba".
                            reversedChars[decodeIndex.position] = chars[count - decodeIndex.position - 1];
                            decodeIndex.position++;
                        }
                        chars = reversedChars;
                        break;
                    }
            }
            // A shift of 0 or less leaves the characters as they are.
            if (shift > 0) {
                int resetStep = parityStateB + 51;
                parityStateA = resetStep % 128;
                if (resetStep % 2 != 0) {
                    decodeIndex.position = 0;
                } else {
                    decodeIndex.position = 0;
                }
                while (decodeIndex.position < count) {
                    int loopStep = parityStateB + 81;
                    parityStateA = loopStep % 128;
                    switch (loopStep % 2 != 0 ? 1 : 0) {
                        case 1:
                            chars[decodeIndex.position] = (char) (chars[decodeIndex.position] % keyValues[3]);
                            decodeIndex.position <<= 1;
                            continue;
                        default:
                            // Subtracts the shift from each character code, so 'e' (101) with
                            // shift 3 becomes 'b' (98).
                            chars[decodeIndex.position] = (char) (chars[decodeIndex.position] - keyValues[2]);
                            decodeIndex.position++;
                            continue;
                    }
                }
            }
            // The result goes back through out[0], which is how every caller above reads the
            // decoded string.
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Any throwable, including the checked UnsupportedEncodingException that getBytes can
            // throw, leaves unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
