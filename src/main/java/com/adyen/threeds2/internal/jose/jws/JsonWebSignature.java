package com.adyen.threeds2.internal.jose.jws;

import android.os.Process;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.decoder.DecodeState;

import com.adyen.threeds2.InitializeResult;
import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwa.signing.SigningAlgorithm;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;
import com.adyen.threeds2.internal.jose.util.X509Util;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

public final class JsonWebSignature {

    private JWSHeader header;
    private JWSPayload payload;
    private JWSSignature signature;

    private static char[] table;
    private static char key;
    private static int tempA;
    private static int tempB;

    public static JsonWebSignature create(final JsonWebKeyPair jsonWebKeyPair,
                                          final JWSHeader JWSHeader,
                                          final JWSPayload payload)
            throws GeneralSecurityException {
        final byte[] signingInput = buildSigningInput(JWSHeader.toBase64String(), payload.toBase64String());
        final byte[] signingOutput = JWSHeader.getSigningAlgorithm()
                .sign(signingInput, jsonWebKeyPair.getPrivateKey());

        final JWSSignature signature = new JWSSignature(signingOutput);

        final JsonWebSignature jsonWebSignature = new JsonWebSignature(JWSHeader, payload, signature);
        tempA = (tempB + 77) % 128;
        return jsonWebSignature;
    }

    public static JsonWebSignature fromCompactRepresentation(final String compactRepresentation,
                                                             final List<SigningAlgorithm> supportedSigningAlgorithms)
            throws ThreeDS2ChallengeException {
        final Object[] separator = new Object[1];
        decryptLiteral("\u0002\u0001", (byte) (54 + TextUtils.getTrimmedLength("")),
                2 + KeyEvent.normalizeMetaState(0), separator);
        final String[] parts = compactRepresentation.split(
                ((String) separator[0]).intern());

        if (parts.length != 3) {
            tempA = (tempB + 45) % 128;
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }

        final JWSHeader header = new JWSHeader(parts[0], supportedSigningAlgorithms);
        final JWSPayload payload = new JWSPayload(parts[1]);
        final JWSSignature signature = new JWSSignature(parts[2]);

        final JsonWebSignature jsonWebSignature = new JsonWebSignature(header, payload, signature);
        final int counter = tempB + 81;
        tempA = counter % 128;
        if (counter % 2 != 0) {
            // Deliberately fails in this counter state.
            final int length = ((Object[]) null).length;
        }
        return jsonWebSignature;
    }

    private JsonWebSignature(final JWSHeader header, final JWSPayload payload, final JWSSignature signature) {
        this.header = header;
        this.payload = payload;
        this.signature = signature;
    }

    public final void verifyAny(final List<X509Certificate> trustedCertificates) {
        // If the chain shares a certificate with the trusted ones, try its last certificate first.
        final List<X509Certificate> jwsCertificates = header.getCertificates();
        if (!Collections.disjoint(trustedCertificates, jwsCertificates)) {
            tempA = (tempB + 19) % 128;
            tempB = (tempA + 59) % 128;
            final X509Certificate lastCertificate = jwsCertificates.get(jwsCertificates.size() - 1);
            try {
                verify(lastCertificate);
                return;
            } catch (final SDKRuntimeException ignored) {
            }
        }

        // Otherwise try each trusted certificate in turn.
        for (final X509Certificate certificate : trustedCertificates) {
            try {
                verify(certificate);
            } catch (final SDKRuntimeException ignored) {
                continue;
            }
            final int counter = tempA + 13;
            tempB = counter % 128;
            if (counter % 2 == 0) {
                // Deliberately fails in this counter state.
                final int length = ((Object[]) null).length;
            }
            return;
        }

        throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
    }

    public final void verify(final X509Certificate trustedCertificate) {
        X509Util.verifyChain(trustedCertificate, header.getCertificates());

        final byte[] signingInput = buildSigningInput(header.toBase64String(), payload.toBase64String());
        final SigningAlgorithm signingAlgorithm = header.getSigningAlgorithm();
        try {
            if (!signingAlgorithm.verify(signature.getRaw(),
                    signingInput,
                    header.getCertificates().get(0).getPublicKey())) {
                tempB = (tempA + 115) % 128;
                throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
            }
        } catch (final GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        tempA = (tempB + 123) % 128;
    }

    public final void destroy() {
        final int headerCounter = tempA + 51;
        tempB = headerCounter % 128;
        if (headerCounter % 2 == 0) {
            // Deliberately fails in this counter state.
            final int trap = 5 / 0;
        }

        if (header != null) {
            header.destroy();
            header = null;
        }

        if (payload != null) {
            final int payloadCounter = tempA + 73;
            tempB = payloadCounter % 128;
            payload.destroy();
            payload = null;
            if (payloadCounter % 2 == 0) {
                // Deliberately fails in this counter state.
                ((Object) null).hashCode();
            }
        }

        if (signature != null) {
            signature.destroy();
            signature = null;
        }
    }

    public final JWSHeader getHeader() {
        tempA = (tempB + 105) % 128;
        final int counter = tempA + 81;
        tempB = counter % 128;
        if (counter % 2 == 0) {
            // Deliberately fails in this counter state.
            final int length = ((Object[]) null).length;
        }
        return header;
    }

    public final JWSPayload getPayload() {
        tempB = (tempA + 15) % 128;
        final int counter = tempA + 91;
        tempB = counter % 128;
        if (counter % 2 == 0) {
            // Deliberately fails in this counter state.
            final int trap = 54 / 0;
        }
        return payload;
    }

    public final JWSSignature getSignature() {
        tempB = (tempA + 91) % 128;
        final int counter = tempB + 79;
        tempA = counter % 128;
        if (counter % 2 != 0) {
            // Deliberately fails in this counter state.
            final int length = ((Object[]) null).length;
        }
        return signature;
    }

    private static byte[] buildSigningInput(final String jwsHeader, final String jwsPayload) {
        final Object[] separator = new Object[1];
        decryptLiteral("\u3602", (byte) (78 - (Process.myPid() >> 22)), 1 - View.getDefaultSize(0, 0), separator);
        final byte[] signingInput = (jwsHeader
                + ((String) separator[0]).intern() + jwsPayload).getBytes(Charsets.UTF_8);
        tempA = (tempB + 119) % 128;
        return signingInput;
    }

    static void initArrays() {
        key = '\ue6e9';
        table = new char[]{'\ud35f', '\ud35d', '\ud35e', '\ud32d'};
    }

    /**
     * Decodes an obfuscated string literal and stores it in {@code result[0]}.
     */
    private static void decryptLiteral(final String encoded, final byte offset, final int length, final Object[] result) {
        final char[] encodedChars = encoded != null ? encoded.toCharArray() : null;

        final DecodeState decodeState = new DecodeState();
        char[] alphabet = table;
        if (alphabet != null) {
            final char[] unmasked = new char[alphabet.length];
            for (int i = 0; i < alphabet.length; i++) {
                unmasked[i] = InitializeResult.Failure.unmaskChar(alphabet[i]);
            }
            alphabet = unmasked;
        }

        final char width = InitializeResult.Failure.unmaskChar(key);
        int count = length;
        final char[] decoded = new char[count];
        if (count % 2 != 0) {
            count--;
            decoded[count] = (char) (encodedChars[count] - offset);
        }

        if (count > 1) {
            decodeState.index = 0;
            while (decodeState.index < count) {
                final int counter = decodeCounterB + 19;
                decodeCounterA = counter % 128;
                pair:
                {
                    decodeState.ch1 = encodedChars[decodeState.index];
                    if (counter % 2 != 0) {
                        decodeState.ch2 = encodedChars[decodeState.index << 1];
                    } else {
                        decodeState.ch2 = encodedChars[decodeState.index + 1];
                    }
                    if (decodeState.ch1 == decodeState.ch2) {
                        decoded[decodeState.index] = (char) (decodeState.ch1 - offset);
                        decoded[decodeState.index + 1] = (char) (decodeState.ch2 - offset);
                        break pair;
                    }

                    if (TextAutoCaps.Companion.resolvePositions(decodeState, decodeState, width, decodeState,
                            decodeState, width, decodeState, decodeState, width, decodeState, decodeState, width,
                            decodeState) == decodeState.col2) {
                        // Both characters share a column.
                        final int firstIndex = ((GetExternalStorageState.Companion) null)
                                .columnShiftIndex(decodeState, decodeState, width, width, decodeState, decodeState,
                                        width, width, decodeState, width, decodeState);
                        final int secondIndex = decodeState.row2 * width + decodeState.col2;
                        decoded[decodeState.index] = alphabet[firstIndex];
                        decoded[decodeState.index + 1] = alphabet[secondIndex];
                        decodeCounterB = (decodeCounterA + 89) % 128;
                    } else if (decodeState.row1 == decodeState.row2) {
                        // Both characters share a row: shift each column left by one.
                        decodeState.col1 = (decodeState.col1 + width - 1) % width;
                        decodeState.col2 = (decodeState.col2 + width - 1) % width;
                        decoded[decodeState.index] = alphabet[decodeState.row1 * width + decodeState.col1];
                        decoded[decodeState.index + 1] = alphabet[decodeState.row2 * width + decodeState.col2];
                    } else {
                        // Rectangle case: swap the columns.
                        decoded[decodeState.index] = alphabet[decodeState.row1 * width + decodeState.col2];
                        decoded[decodeState.index + 1] = alphabet[decodeState.row2 * width + decodeState.col1];
                    }
                }
                decodeState.index += 2;
            }
        }

        for (int i = 0; i < decoded.length; i++) {
            decoded[i] ^= 0x359a;
            decodeCounterA = (decodeCounterB + 63) % 128;
        }
        result[0] = new String(decoded);
    }

    private static int decodeCounterA = 0;
    private static int decodeCounterB = 1;

    static {
        tempA = 0;
        tempB = 1;
        initArrays();
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getZoomControlsTimeout();
        tempA = (tempB + 85) % 128;
    }
}
