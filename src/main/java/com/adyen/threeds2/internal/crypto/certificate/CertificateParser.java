package com.adyen.threeds2.internal.crypto.certificate;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

/**
 * Reads an X.509 certificate given as Base64 text of its DER encoding.
 */
public final class CertificateParser {

    private CertificateParser() {
    }

    public static X509Certificate parse(String certificate) throws CertificateException {
        final byte[] der;
        try {
            // The MIME decoder skips line breaks inside the Base64 text.
            der = Base64.getMimeDecoder().decode(certificate);
        } catch (IllegalArgumentException e) {
            throw new CertificateException(e);
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }
}
