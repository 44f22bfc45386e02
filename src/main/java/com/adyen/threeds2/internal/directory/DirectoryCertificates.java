/*
 * Resolves a directory server to the list of X.509 certificates registered for it. The server is
 * given by an id, or, when the id is null or empty, by the id stored in the config parameters.
 * Both paths end in parseCertificates, which asks DirectoryServerCertNames for the certificate
 * names under that id and parses each one with CertificateParser. An id with no table entry, or
 * any name that fails to parse, ends in the UNKNOWN_DIRECTORY_SERVER runtime error. No state is
 * kept between calls.
 */
package com.adyen.threeds2.internal.directory;

import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.crypto.certificate.CertificateParser;
import com.adyen.threeds2.internal.util.Preconditions;
import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public final class DirectoryCertificates {

    /**
     * Get the certificates for the directory server
     *
     * @param id               the directory server id
     * @param configParameters the config parameters used when no id is given
     */
    public static List<X509Certificate> getCertificates(String id, ConfigParameters configParameters) {
        // Null and empty ids are treated alike: either one sends the lookup to the id held in
        // configParameters.
        if (id == null || id.isEmpty()) {
            return certificatesFromParameters(configParameters);
        }

        return certificatesById(id);
    }

    private static List<X509Certificate> certificatesFromParameters(ConfigParameters configParameters) {
        Preconditions.requireNonNull(configParameters, InputError.CONFIG_PARAMETERS);
        // The id read here is not checked for emptiness. A null or unmatched value finds no entry
        // in getCertNames, because equalsIgnoreCase is false for null, and so it throws
        // UNKNOWN_DIRECTORY_SERVER.
        String id = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_ID);
        return parseCertificates(id);
    }

    private static List<X509Certificate> certificatesById(String id) {
        Preconditions.requireNonEmpty(id, InputError.DIRECTORY_SERVER_ID);
        return parseCertificates(id);
    }

    private static List<X509Certificate> parseCertificates(String cardScheme) {
        final List<X509Certificate> certs = new ArrayList<>();
        // Certificates come back in the order of the name list for that id; for example, two names
        // give a two-element list with the first name's certificate at index 0.
        for (String certName : DirectoryServerCertNames.getCertNames(cardScheme)) {
            try {
                certs.add(CertificateParser.parse(certName));
            } catch (CertificateException e) {
                // One certificate that fails to parse aborts the whole lookup, so no partial list
                // is returned; the CertificateException is passed to the runtime error.
                throw SdkRuntimeError.UNKNOWN_DIRECTORY_SERVER.toSdkRuntimeException(e);
            }
        }
        // A new ArrayList is built on each call, so callers may modify it without touching shared
        // state.
        return certs;
    }
}
