/*
 * Verifies ECDSA signatures given as raw r||s bytes by converting them to a DER sequence before
 * checking. verify builds a new Signature from a table algorithm name on each call, initialises it
 * with the public key, feeds the message and checks the converted bytes.
 */
package com.adyen.threeds2.internal.crypto.signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import app.text.strings.StringTable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;

/**
 * SignatureAlgorithm implementation that accepts signatures in raw r||s form
 * and converts them to DER before verification.
 */
final class EcdsaSignatureAlgorithm extends SignatureAlgorithm {

    private static final String label
            = StringTable.lookup(456);


    @Override
    public String getAlgorithmName() {
        return StringTable.lookup(453);
    }

    @Override
    public boolean verify(byte[] signature, byte[] messageData, PublicKey publicKey)
            throws GeneralSecurityException
    {
        Signature verifier = createSignature();
        verifier.initVerify(publicKey);
        verifier.update(messageData);
        return verifier.verify(toDerSignature(signature));
    }

    private Signature createSignature() throws GeneralSecurityException {
        return Signature.getInstance(StringTable.lookup(454));
    }

    private byte[] toDerSignature(byte[] signature) throws GeneralSecurityException {
        // Only 64-byte input is treated as raw r||s; any other length, such as an already
        // DER-encoded 70-byte signature, passes through unchanged.
        if (signature.length != 64) {
            return signature;
        }
        // 64 bytes split into a 32-byte r and a 32-byte s.
        int part = signature.length / 2;
        byte[] r = Arrays.copyOfRange(signature, 0, part);
        byte[] s = Arrays.copyOfRange(signature, part, signature.length);

        ASN1EncodableVector asn1 = new ASN1EncodableVector();
        // Signum 1 keeps each half positive even when its top bit is set, for example a first byte
        // of 0x80; DER encoding then adds a leading zero byte.
        asn1.add(new ASN1Integer(new BigInteger(1, r)));
        asn1.add(new ASN1Integer(new BigInteger(1, s)));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ASN1OutputStream out = ASN1OutputStream.create(bytes, ASN1Encoding.DER);
        try {
            out.writeObject(new DERSequence(asn1));
        } catch (IOException e) {
            // The IOException is wrapped as a SignatureException, which is a
            // GeneralSecurityException, so callers handle a single exception type.
            throw new SignatureException(StringTable.lookup(455), e);
        }
        return bytes.toByteArray();
    }

}
